/*
 * Builds the bottom-sheet dialogs of a coffee order form: address, date and time slot, payment
 * type, contact phone, coupon, first- and second-level menu, item marks and a browse list. Each
 * show method returns early on empty input, gets a styled Dialog from createDialog, inflates its
 * layout, hands clicks to small listener classes that receive this instance, and shows the dialog.
 * Choices reach the caller through selectCallback. Every show method except showSubMenuDialog
 * installs CoffeeDismissCallback through attachDismissHandler. selectedDate and couponAdded keep
 * state across calls on one instance.
 */
package com.obvovik.dabai.customview.dialogdizform;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.adapter.CoffeeCommonAdapter;
import com.obvovik.dabai.adapter.DrinkPriceAdapter;
import com.obvovik.dabai.adapter.MenuAdapter;
import com.obvovik.dabai.adapter.MenuLikeAdapter;
import com.obvovik.dabai.adapter.PayTypeAdapter;
import com.obvovik.dabai.adapter.PriceTextAdapter;
import com.obvovik.dabai.adapter.StringListAdapter;
import com.obvovik.dabai.customview.autolayout.AutoLayout;
import com.obvovik.dabai.model.bean.Clinic;
import com.obvovik.dabai.model.bean.Category;
import com.obvovik.dabai.model.bean.ClinicInfo;
import com.obvovik.dabai.model.bean.DoctorProfile;
import com.obvovik.dabai.bean.merchant.MerchantCouponTemplate;
import com.obvovik.dabai.model.bean.AppointmentItem;
import com.obvovik.dabai.model.bean.DateLabel;
import com.obvovik.dabai.model.bean.DaySchedule;
import com.obvovik.dabai.model.bean.OrderItem;
import com.obvovik.dabai.model.bean.ServiceItem;
import com.obvovik.dabai.util2.DateUtil;
import com.obvovik.dabai.util2.ScreenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DialogBizformCoffee {
    Context context;
    /**
     * showTimeDialog sets this to the display text of the default date tab, such as "今天" or a
     * trimmed date, rather than the raw date string.
     */
    String selectedDate = "";
    /**
     * Must be set before the address dialog's other-address link is tapped, because
     * OtherAddressClickListener calls it directly.
     */
    SelectCallback selectCallback;
    DismissCallback dismissCallback;

    private LayoutInflater inflater;

    /**
     * Once this is true, later showCouponDialog calls on this instance add no entry, even when
     * passed a different list.
     */
    private boolean couponAdded = false;  // 添加不使用优惠券选项标记

    public DialogBizformCoffee(Context context) {
        this.context = context;
        // Built once from the constructor's context and reused by every show method except
        // showAddressDialog, which calls LayoutInflater.from itself.
        inflater = LayoutInflater.from(context);

        init();
    }

    private void init() {
    }

    public void setSelectCallback(SelectCallback selectCallback) {
        this.selectCallback = selectCallback;
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    /**
     * Address
     *
     * @param selectType   地址选择类型
     * @param myAddressList
     */
    public void showAddressDialog(int selectType, List<DoctorProfile> myAddressList) {
        if (myAddressList == null || myAddressList.size() == 0) return;
        // createDialog(false) gives this dialog a fixed third of the screen height instead of
        // wrapping its content.
        Dialog dialog = createDialog(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bizform_coffee_address, null);
        TextView tvOtherAddress = (TextView) view.findViewById(R.id.tv_other_address);
        // The other-address link reports action 0 with no value and then closes the dialog.
        tvOtherAddress.setOnClickListener(new OtherAddressClickListener(this, dialog));
        CoffeeCommonAdapter addressAdapter = new CoffeeCommonAdapter(context, myAddressList);
        ListView lv_address = (ListView) view.findViewById(R.id.lv_address);
        lv_address.setAdapter(addressAdapter);
        lv_address.setOnItemClickListener(new CoffeeAddressClick(this, selectType, myAddressList, dialog));
        attachDismissHandler(dialog);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Time
     *
     * @param selectType 时间选择类型
     * @param list
     */
    public void showTimeDialog(int selectType, List<DaySchedule> list) {
        if (list == null || list.size() == 0) return;
        // Sorts the caller's list in place by comparing date strings as text. Index 0, the
        // earliest in that order, becomes both the default tab and the source of the first slot
        // list.
        Collections.sort(list, new DateComparator());
        // A single mutable holder is given to the slot listener and to every date tab listener, so
        // all of them work on the same selected date.
        DateLabel mSelectedDate = new DateLabel();
        Dialog dialog = createDialog(false);
        View view = inflater.inflate(R.layout.dialog_bizform_coffee_time, null);
        ListView lv_time_segment = (ListView) view.findViewById(R.id.lv_time_segment);
        LinearLayout ll_date = (LinearLayout) view.findViewById(R.id.ll_date);
        // The slots start from the first schedule after sorting, which matches the tab selected
        // below.
        StringListAdapter timeAdapter = new StringListAdapter(context, list.get(0).buildTimeSlots());
        lv_time_segment.setAdapter(timeAdapter);
        lv_time_segment.setOnItemClickListener(new CoffeeTimeSlotClick(this, mSelectedDate, selectType, dialog));
        // 显示时间以及默认选择日期
        for (int i = 0; i < list.size(); i++) {
            DaySchedule time = list.get(i);
            String date = time.getDate();
            View v = inflater.inflate(R.layout.item_biz_form_coffee_dialog_date, null);
            TextView tv_date = (TextView) v.findViewById(R.id.tv_date);
            // Each tab's listener receives the shared holder, its own schedule and the slot
            // adapter.
            tv_date.setOnClickListener(new CoffeeDateTabClick(this, ll_date, tv_date, mSelectedDate, time, timeAdapter));
            // These four dates are recomputed on each pass. A date equal to one of them shows 昨天,
            // 今天, 明天 or 后天. Any other date shows its text from index 5 on, so a date shorter than
            // five characters would throw StringIndexOutOfBoundsException.
            String yesterday = DateUtil.getDateByOffset(-1);
            String today = DateUtil.getDateByOffset(0);
            String tomorrow = DateUtil.getDateByOffset(1);
            String the_day_after_tomorrow = DateUtil.getDateByOffset(2);
            String dateDisplay = date.equals(yesterday) ? "昨天" : date.equals(today) ? "今天" : date.equals(tomorrow) ?
                    "明天" : date.equals(the_day_after_tomorrow) ? "后天" : date.substring(5);
            tv_date.setText(dateDisplay);

            ll_date.addView(v);
        }
        // 默认首天为选中效果
        ll_date.getChildAt(0).setSelected(true);
        // The early return keeps ll_date non-empty for getChildAt(0). The code assumes each tab
        // layout's root is a RelativeLayout whose first child is the date TextView. selectedDate
        // takes that display label, while the holder takes the raw date.
        TextView tv_select_date = (TextView) ((RelativeLayout) ll_date.getChildAt(0)).getChildAt(0);
        selectedDate = tv_select_date.getText().toString();
        mSelectedDate.setDate(list.get(0).getDate());
        attachDismissHandler(dialog);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * pay
     *
     * @param selectType 支付方式选择类型
     * @param list
     */
    public void showPayTypeDialog(int selectType, List<String> list) {
        if (list == null || list.size() == 0) return;
        // Uses a wrap-content height, unlike the fixed third used by the address and time dialogs.
        Dialog dialog = createDialog(true);
        View view = inflater.inflate(R.layout.dialog_bizform_coffee_pay_type, null);
        ListView lv_pay_type = (ListView) view.findViewById(R.id.lv_pay_type);
        PayTypeAdapter paymentAdapter = new PayTypeAdapter(context, list);
        lv_pay_type.setAdapter(paymentAdapter);
        lv_pay_type.setOnItemClickListener(new CoffeePayTypeClick(this, selectType, list, dialog));
        dialog.setOnDismissListener(new CoffeeDismissWithClose(this));
        attachDismissHandler(dialog);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Contact
     *
     * @param selectType 获取手机号选择类型
     * @param phone
     */
    public void showContactDialog(int selectType, String phone) {
        if (phone == null || "".equals(phone)) return;
        Dialog dialog = createDialog(true);
        View view = inflater.inflate(R.layout.dialog_bizform_coffee_select, null);
        TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone_info);
        // The click listener receives the bare phone number, not the prefixed display text.
        tv_phone.setText("联系商家 " + phone);
        tv_phone.setOnClickListener(new CoffeeValueClick(this, selectType, phone, dialog));
        attachDismissHandler(dialog);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Coupon
     *
     * @param selectType 优惠券选择类型
     * @param list
     */
    public void showCouponDialog(int selectType, List<AppointmentItem> list) {
        if (list == null || list.size() == 0) return;
        // The no-coupon entry goes at the end of the caller's own list; its detail carries the
        // label and a type of "0".
        if (!couponAdded) {
            // This AppointmentItem holds only a detail, and the adapter and click listener see it
            // as the last row.
            AppointmentItem c = new AppointmentItem();
            MerchantCouponTemplate d = new MerchantCouponTemplate();
            d.setType("0");
            d.setName("不使用优惠券");
            d.setCouponName("不使用优惠券");
            c.setDetail(d);
            list.add(c);
            couponAdded = true;
        }
        Dialog dialog = createDialog(true);
        View view = inflater.inflate(R.layout.dialog_bizform_coffee_coupon, null);
        ListView lv_coupon = (ListView) view.findViewById(R.id.lv_coupon);
        DrinkPriceAdapter couponAdapter = new DrinkPriceAdapter(context, list);
        lv_coupon.setAdapter(couponAdapter);
        lv_coupon.setOnItemClickListener(new CoffeeCouponClick(this, selectType, list, dialog));
        attachDismissHandler(dialog);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Menu 展示一级菜单
     * @param position
     * @param clinic
     */
    public void showMenuDialog(int position, Clinic clinic){
        if (clinic == null)
            return;
        // Starts from the wrapped-height dialog, then sets full width and two thirds of the screen
        // height.
        Dialog dialog = createDialog(true);
        // Overwrites the wrap-content height that createDialog(true) put into these same
        // attributes. On a screen 1920 pixels high, the new height is 1280.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.BOTTOM); // 设置重力
        window.setWindowAnimations(R.style.biz_form_style); // 设置弹出动画
        dialog.setCanceledOnTouchOutside(true); // 设置窗口外触摸取消
        wl.width = ScreenUtil.getScreenWidth(context); // 设置宽度为全屏
        wl.height = ScreenUtil.getScreenHeight(context) * 2 / 3; // 设置高度为屏幕高度2/3
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_bizform_coffee_menu1, null);

        // 关闭按钮
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        // 标题
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        // clinic.getInfo() must be non-null. An absent or empty notice falls back to the title
        // MENU.
        String noticeString = clinic.getInfo().getNotice();
        if (noticeString == null || "".equals(noticeString)) {
            tv_title.setText("MENU");
        } else {
            tv_title.setText(noticeString);
        }
        iv_close.setOnClickListener(new CoffeeDismissClick(this, dialog));

        // 小杯、中杯、大杯以及菜单列表
        TextView tv_small = (TextView) view.findViewById(R.id.tv_small);
        TextView tv_normal = (TextView) view.findViewById(R.id.tv_normal);
        TextView tv_big = (TextView) view.findViewById(R.id.tv_big);
        ListView lv_menu1 = (ListView) view.findViewById(R.id.lv_menu1);

        ClinicInfo info = clinic.getInfo();
        List<Category> categories = info.getCategories();
        List<String> tags = info.getTags();
        MenuAdapter menuAdapter;
        // Without tags the adapter gets mode 1. With tags it gets mode 0 and the three size
        // headers take the first three tags (a header without a tag stays empty).
        if (tags == null || tags.size() == 0) {
            menuAdapter = new MenuAdapter(context, categories, 1);
        } else {
            tv_small.setText(tags.get(0));
            tv_normal.setText(tags.size() > 1 ? tags.get(1) : "");
            tv_big.setText(tags.size() > 2 ? tags.get(2) : "");
            menuAdapter = new MenuAdapter(context, categories, 0);
        }
        lv_menu1.setAdapter(menuAdapter);
        // The row listener receives the position and categories but no reference to the dialog.
        lv_menu1.setOnItemClickListener(new CoffeeItemSelect(this, position, categories));
        attachDismissHandler(dialog);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Menu 展示二级菜单
     * @param position
     * @param category 一级菜单对象
     */
    public void showSubMenuDialog(int position, Category category) {
        if (category == null)
            return;
        // category.getServices() must be non-null, because its size is read.
        List<ServiceItem> services = category.getServices();
        Dialog dialog = createDialog(true);
        // More than seven services take two thirds of the screen height; for example, 8 rows on a
        // 1920-pixel screen get 1280 pixels. Seven or fewer keep the wrap-content height.
        if (services.size() > 7) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            window.setGravity(Gravity.BOTTOM); // 设置重力
            window.setWindowAnimations(R.style.biz_form_style); // 设置弹出动画
            dialog.setCanceledOnTouchOutside(true); // 设置窗口外触摸取消
            wl.width = ScreenUtil.getScreenWidth(context); // 设置宽度为全屏
            wl.height = ScreenUtil.getScreenHeight(context) * 2 / 3; // 设置高度为屏幕高度2/3
        }
        View view = inflater.inflate(R.layout.dialog_bizform_coffee_menu2, null);
        ListView lv_menu2 = (ListView) view.findViewById(R.id.lv_menu2);
        PriceTextAdapter subMenuAdapter = new PriceTextAdapter(context, services);
        lv_menu2.setAdapter(subMenuAdapter);
        lv_menu2.setOnItemClickListener(new CoffeeSpecSelect(this, category, services, position, dialog));
        // Every other show method calls attachDismissHandler before this point. This one does not,
        // so closing this dialog skips CoffeeDismissCallback.
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Mark
     * @param position
     * @param item
     * @param clinic
     */
    public void showMarkDialog(int position, OrderItem item, Clinic clinic) {
        // A copy of the item's options, shared by the tag listeners and the confirm listener; item
        // and its options must be non-null. This method itself leaves the item's own list
        // untouched.
        final List<String> selectedMarks = new ArrayList<String>(item.getOptions());
        // The dialog is built before the district check, so an empty district returns with a
        // dialog that is never shown.
        Dialog dialog = createDialog(false);
        // clinic must be non-null; its district holds the comma-separated marks.
        String district = clinic.getDistrict();
        if (district == null || district.equals("")) return;
        // Splits on commas and drops repeats while keeping first-seen order, so "a,b,a" gives [a,
        // b].
        String[] split = district.split(",");
        List<String> marks = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {
            if (!marks.contains(split[i]))
                marks.add(split[i]);
        }
        View view = inflater.inflate(R.layout.dialog_bizform_coffee_menu_mark, null);
        AutoLayout al_marks = (AutoLayout) view.findViewById(R.id.al_marks);
        TextView tv_confirm_mark = (TextView) view.findViewById(R.id.tv_confirm_mark);
        tv_confirm_mark.setOnClickListener(new CoffeeConfirmClick(this, item, selectedMarks, dialog));
        for (int i = 0; i < marks.size(); i++) {
            View mark = inflater.inflate(R.layout.item_coffee_mark, null);
            TextView tv_mark = (TextView) mark.findViewById(R.id.tv_mark);
            tv_mark.setText(marks.get(i));
            // Marks already in the item's options start red, and the rest start gray.
            if (selectedMarks.contains(marks.get(i))) {
                tv_mark.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                tv_mark.setTextColor(context.getResources().getColor(R.color.dabai_main_color_gray));
            }
            // Each toggle listener receives its own view and the shared selection list.
            tv_mark.setOnClickListener(new CoffeeTagToggle(this, tv_mark, selectedMarks));
            al_marks.addView(mark);
        }
        attachDismissHandler(dialog);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 随便逛逛
     * @param position
     * @param clinic
     */
    public void showLikeDialog(int position, Clinic clinic) {
        if (clinic == null)
            return;
        Dialog dialog = createDialog(true);
        // Uses the same full-width, two-thirds-height bottom window as showMenuDialog, overwriting
        // the wrap-content height from createDialog(true).
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.BOTTOM); // 设置重力
        window.setWindowAnimations(R.style.biz_form_style); // 设置弹出动画
        dialog.setCanceledOnTouchOutside(true); // 设置窗口外触摸取消
        wl.width = ScreenUtil.getScreenWidth(context); // 设置宽度为全屏
        wl.height = ScreenUtil.getScreenHeight(context) * 2 / 3; // 设置高度为屏幕高度2/3
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_bizform_coffee_menu_like, null);

        // 关闭按钮
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);

        // 标题
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        // The title shows the clinic address. clinic.getInfo() below must be non-null.
        tv_title.setText(clinic.getAddress());
        // This dialog closes through DialogCloseListener, while showMenuDialog uses
        // CoffeeDismissClick.
        iv_close.setOnClickListener(new DialogCloseListener(this, dialog));

        // 菜单列表
        ListView lv_menu_like = (ListView) view.findViewById(R.id.lv_menu_like);
        List<Category> categories = clinic.getInfo().getCategories();
        MenuLikeAdapter adapter = new MenuLikeAdapter(context, categories);
        lv_menu_like.setAdapter(adapter); // ListView设置适配器
        lv_menu_like.setOnItemClickListener(new CoffeeGroupSelect(this, categories, position, dialog));
        attachDismissHandler(dialog);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 创建默认Dialog
     *
     * @param isWrapContent 是否高度自适应，false为屏幕的1/3高度
     * @return Dialog Dialog对象
     */
    private Dialog createDialog(boolean isWrapContent) {
        // Every dialog starts full screen width, anchored to the bottom, animated with
        // biz_form_style and cancellable by a touch outside. A fixed height is a third of the
        // screen, for example 640 pixels on a 1920-pixel screen.
        Dialog dialog = new Dialog(context, R.style.Dialog_Fullscreen);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.BOTTOM); // 设置重力
        window.setWindowAnimations(R.style.biz_form_style); // 设置弹出动画
        dialog.setCanceledOnTouchOutside(true); // 设置窗口外触摸取消
        wl.width = ScreenUtil.getScreenWidth(context); // 设置宽度为全屏
        if (isWrapContent) {
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            wl.height = ScreenUtil.getScreenHeight(context) / 3; // 设置高度为屏幕高度1/3
        }
        // The feature is requested before returning, so it comes before each caller's
        // setContentView, as Android requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Gives the dialog a CoffeeDismissCallback bound to this instance.
     */
    private void attachDismissHandler(Dialog dialog) {
        dialog.setOnDismissListener(new CoffeeDismissCallback(this));
    }

    public interface DismissCallback {
        public void onDismiss();
    }

    /**
     * actionType is whatever the listener reports; OtherAddressClickListener sends 0 with a null
     * obj.
     */
    public interface SelectCallback {
        public void onSelect(int actionType, Object obj);
    }

    /**
     * A raw Comparator, so every element must be a DaySchedule with a non-null date. The result
     * follows the sign of String.compareTo, which gives ascending text order.
     */
    class DateComparator implements Comparator {
        @Override
        public int compare(Object daySchedule1, Object daySchedule2) {
            DaySchedule d1 = (DaySchedule) daySchedule1;
            DaySchedule d2 = (DaySchedule) daySchedule2;
            if (d1.getDate().compareTo(d2.getDate()) > 0) {
                return 1;
            } else if (d1.getDate().compareTo(d2.getDate()) == 0) {
                return 0;
            } else if (d1.getDate().compareTo(d2.getDate()) < 0) {
                return -1;
            } else {
                return 0;
            }
        }
    }
}
