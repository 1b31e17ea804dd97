/*
 * Builds one bottom-anchored, screen-wide Dialog in the constructor and reuses it for several
 * pickers: car service types, day-then-time slots, used addresses in two variants, and coupons.
 * Each show method turns its beans into a String array for an ArrayAdapter, installs a new
 * item-click listener and a new dismiss listener on the same dialog, replaces the content view and
 * shows it. The type, time, address and coupon click listeners read the package-private fields
 * selectionListener and dialog, report (position, chosen object) and then dismiss. Dismissal then
 * calls DismissListener. Both listeners should be set before any show call, because their
 * callbacks use them without null checks.
 */
package com.obvovik.dabai.customview.dialogdizform;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.adapter.HorizontalDateAdapter;
import com.obvovik.dabai.bean.Addresses;
import com.obvovik.dabai.bean.TaxiCarTypeBean;
import com.obvovik.dabai.bean.TaxiCouponBean;
import com.obvovik.dabai.bean.TaxiServiceBean;
import com.obvovik.dabai.customview.horizontallistview.HorizontalListView;
import com.obvovik.dabai.util2.ScreenUtil;
import com.obvovik.dabai.util2.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示表单对话框，提供选择后的回调
 */
public class BizformDialog {

    private static String TAG = "BizformDialog";

    /**
     * The single dialog shared by every show method. Each call replaces the content view and
     * dismiss listener set by the previous call, so only one picker can be open at a time.
     */
    Dialog dialog;
    Context context;
    /**
     * Time-picker state. showTimeSlots resets it to day 0 and DateItemClickListener updates it on
     * a date click. TimeItemClickListener reads all three fields to build its result, so a time
     * click always uses the most recently chosen day.
     */
    String selectedDay = "";
    String selectedDate = "";
    int selectedIndex = 0;

    /**
     * Package-private so the click and dismiss listeners in this package can call them directly.
     */
    SelectionListener selectionListener;//对话框选项监听器
    DismissListener dismissListener;//对话框消失监听器

    /**
     * Used only as the parent when inflating the time layout, so that its layout params resolve;
     * the view is not attached to it.
     */
    private LinearLayout container;

    public BizformDialog(Context context, LinearLayout container) {
        this.context = context;
        this.container = container;
        // Runs in the constructor so that dialog exists before any show method touches its window.
        setupDialog();
    }

    public void setSelectionListener(SelectionListener l) {
        this.selectionListener = l;
    }

    public void setDismissListener(DismissListener l) {
        this.dismissListener = l;
    }

    /**
     * Creates the dialog with the fullscreen style, pins its window to the bottom with the form
     * animation, lets an outside touch cancel it and removes the title bar. Each show method sets
     * width and height again for its own layout.
     */
    private void setupDialog() {
        dialog = new Dialog(context, R.style.Dialog_Fullscreen);

        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        mWindow.setGravity(Gravity.BOTTOM);//设置对话框位置
        mWindow.setWindowAnimations(R.style.biz_form_style);//设置窗口弹出动画
        dialog.setCanceledOnTouchOutside(true);
        lp.width = ScreenUtil.getScreenWidth(context);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // A window feature has to be requested before content is set, and the show methods call
        // setContentView only afterwards, so this order holds.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除dialog标题
    }

    //显示车型列表
    public void showServiceTypes(int position, final List<TaxiCarTypeBean.CarType> serviceTypes) {

        // Row i shows serviceTypes.get(i).getTypeName(), so the row index that
        // ServiceTypeItemClickListener receives picks the matching CarType.
        final String[] typeStrings;
        List<String> taxiCarTypeStrings = new ArrayList<String>();

        for (int i = 0; i < serviceTypes.size(); i++) {
            taxiCarTypeStrings.add(serviceTypes.get(i).getTypeName());
        }
        typeStrings = taxiCarTypeStrings.toArray(new String[taxiCarTypeStrings.size()]);

        LayoutInflater inflater = LayoutInflater.from(context);
        View serviceTypeLayout = inflater.inflate(R.layout.dialog_bizform_carservice_type, null);

        final ListView lv = (ListView) serviceTypeLayout.findViewById(R.id.lv);

        lv.setOnItemClickListener(new ServiceTypeItemClickListener(this, position, serviceTypes));
        lv.setAdapter(new ArrayAdapter<String>(context, R.layout.item_bizform_taxi_text, typeStrings));

        // Replaces any dismiss listener left by an earlier picker on the shared dialog.
        dialog.setOnDismissListener(new ServiceTypeDismissListener(this));

        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // Width and height are set again because getAttributes returns the same object every time,
        // and showTimeSlots leaves a fixed height on it.
        lp.width = ScreenUtil.getScreenWidth(context);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.setContentView(serviceTypeLayout);
        dialog.show();
    }

    //显示出行时间
    public void showTimeSlots(int position, final List<TaxiServiceBean.ServiceItem> timeSlots) {

        String[] dateStrings;
        String[] timeStrings;

        List<String> days = new ArrayList<String>();//新建一个 arraylist对象,存储字符串.
        List<String> hours = new ArrayList<String>();
        ArrayList<List<String>> minutes = new ArrayList<List<String>>();

        // Builds parallel lists: days holds each item's title and minutes holds one fresh list of
        // tag strings per day, so index i in both describes the same ServiceItem. Example: items A
        // with tags [09:00, 10:00] and B with tags [14:00] give days [A, B] and minutes [[09:00,
        // 10:00], [14:00]].
        for (int i = 0; i < timeSlots.size(); i++) {

            TaxiServiceBean.ServiceItem serviceItem = timeSlots.get(i);
            days.add(serviceItem.getTitle());

            List<String> tags = serviceItem.getTags();
            // A new list on each pass keeps the days from sharing one list of tags.
            hours = new ArrayList<String>();

            for (int j = 0; j < tags.size(); j++) {
                hours.add(tags.get(j));
            }
            minutes.add(hours);//minutes中每天对应一行时间，各行的长度可以不同
        }

        dateStrings = days.toArray(new String[days.size()]);
        timeStrings = minutes.get(0).toArray(new String[hours.size()]);

        // Defaults the selection to day 0, so a time click made without a date click reports the
        // first day. timeSlots must hold at least one item, or get(0) throws
        // IndexOutOfBoundsException.
        selectedDay = dateStrings[0];
        selectedDate = timeSlots.get(0).getCode();
        selectedIndex = 0;

        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false: the container only supplies layout params, and the dialog takes
        // the view.
        View view = inflater.inflate(R.layout.dialog_bizform_carservice_time, container, false);

        HorizontalListView dateList = (HorizontalListView) view.findViewById(R.id.lv_h);
        ListView timeList = (ListView) view.findViewById(R.id.lv_v);

        // The date listener shares minutes and timeList so that a date click can swap the time
        // rows for the chosen day.
        dateList.setOnItemClickListener(new DateItemClickListener(this,
                dateStrings, timeSlots, minutes, timeList));

        dateList.setAdapter(new HorizontalDateAdapter(context, days, dateList));

        // Reads selectedIndex on each click instead of a fixed day, so it follows whatever date
        // was picked last.
        timeList.setOnItemClickListener(new TimeItemClickListener(this, minutes, position));

        // The time list starts with day 0's rows, matching the default selection set above.
        String[] timeArray = minutes.get(0).toArray(new String[minutes.get(0).size()]);
        timeList.setAdapter(new ArrayAdapter<String>(context, R.layout.item_bizform_taxi_text, timeArray));

        dialog.setOnDismissListener(new TimeDismissListener(this));

        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = ScreenUtil.getScreenWidth(context);
        // Uses a fixed 200dp height because two lists share this layout. The other pickers set the
        // height back to WRAP_CONTENT.
        lp.height = ScreenUtil.dpToPx(200);

        dialog.setContentView(view);
        dialog.show();
    }

    //已经使用的地址设置，或者是编辑地址
    public void showAddressSelector(int position, List<Addresses> usedAddresses) {
        final String[] usedAddressesStrings;
        List<String> addressStrings = new ArrayList<String>();

        // Ensures the list holds an entry named editAddressLabel. Null or empty input gets a new
        // one-element list. Otherwise the entry is appended to the caller's own list, unless some
        // element already carries that name. Example: [Home, Work] becomes [Home, Work,
        // editAddressLabel], and passing that list again adds nothing.
        if (null == usedAddresses || usedAddresses.size() == 0) {
            usedAddresses = new ArrayList<Addresses>();
            Addresses editAddress = new Addresses();
            editAddress.setName(editAddressLabel);
            usedAddresses.add(editAddress);
        } else {
            boolean hasEditEntry = false;
            for (int i = 0; i < usedAddresses.size(); i++) {
                // Null elements are skipped in this check only; the name loop below calls getName
                // on every element.
                if (null != usedAddresses.get(i) && usedAddresses.get(i).getName().equals(editAddressLabel))
                    hasEditEntry = true;
            }
            //列表中还没有编辑地址项时，将其追加到末尾
            if (!hasEditEntry) {
                Addresses editAddress = new Addresses();
                editAddress.setName(editAddressLabel);
                usedAddresses.add(editAddress);
            }
        }

        // Row i shows the name of usedAddresses.get(i). The same list goes to the click listener,
        // so a row index maps straight to its Addresses.
        for (int i = 0; i < usedAddresses.size(); i++) {
            addressStrings.add(usedAddresses.get(i).getName());
        }
        usedAddressesStrings = addressStrings.toArray(new String[addressStrings.size()]);

        LayoutInflater inflater = LayoutInflater.from(context);
        View addressLayout = inflater.inflate(R.layout.dialog_bizform_carservice_type, null);
        ListView lv = (ListView) addressLayout.findViewById(R.id.lv);

        lv.setOnItemClickListener(new AddressItemClickListener(this, position, usedAddresses));
        lv.setAdapter(new ArrayAdapter<String>(context, R.layout.item_bizform_taxi_text, usedAddressesStrings));

        dialog.setOnDismissListener(new AddressDismissListener(this));

        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = ScreenUtil.getScreenWidth(context);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.setContentView(addressLayout);
        dialog.show();
    }

    //已经使用的地址设置，或者是新增地址
    public void showNewAddressSelector(int position, List<Addresses> usedAddresses) {
        final String[] usedAddressesStrings;
        List<String> addressStrings = new ArrayList<String>();

        // Same steps as showAddressSelector, except that the guaranteed entry is named
        // addAddressLabel and clicks and dismissal go to the NewAddress listeners.
        if (null == usedAddresses || usedAddresses.size() == 0) {
            usedAddresses = new ArrayList<Addresses>();
            Addresses addAddress = new Addresses();
            addAddress.setName(addAddressLabel);
            usedAddresses.add(addAddress);
        } else {
            boolean hasAddEntry = false;
            for (int i = 0; i < usedAddresses.size(); i++) {
                if (null != usedAddresses.get(i) && usedAddresses.get(i).getName().equals(addAddressLabel))
                    hasAddEntry = true;
            }
            //列表中还没有新增地址项时，将其追加到末尾
            if (!hasAddEntry) {
                Addresses addAddress = new Addresses();
                addAddress.setName(addAddressLabel);
                usedAddresses.add(addAddress);
            }
        }

        for (int i = 0; i < usedAddresses.size(); i++) {
            addressStrings.add(usedAddresses.get(i).getName());
        }
        usedAddressesStrings = addressStrings.toArray(new String[addressStrings.size()]);

        LayoutInflater inflater = LayoutInflater.from(context);
        View addressLayout = inflater.inflate(R.layout.dialog_bizform_carservice_type, null);
        ListView lv = (ListView) addressLayout.findViewById(R.id.lv);

        lv.setOnItemClickListener(new NewAddressItemClickListener(this, position, usedAddresses));
        lv.setAdapter(new ArrayAdapter<String>(context, R.layout.item_bizform_taxi_text, usedAddressesStrings));

        dialog.setOnDismissListener(new NewAddressDismissListener(this));

        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = ScreenUtil.getScreenWidth(context);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.setContentView(addressLayout);
        dialog.show();
    }

    /**
     * Public and non-final, so these labels can be changed from outside. The selectors match
     * entries with equals against the current value, so after a change an entry built with the old
     * label is not recognised and another one is appended.
     */
    public static String addAddressLabel = "新增地址";
    public static String editAddressLabel = "编辑地址";
    public static String noCouponLabel = "不使用优惠券";

    //选择优惠券
    public void showCouponSelector(int position, List<TaxiCouponBean> usedCoupon) {
        final String[] usedCouponsStrings;
        List<String> couponStrings = new ArrayList<String>();

        //确保列表中含有“不使用优惠券”选项
        if (null == usedCoupon || usedCoupon.size() == 0) {
            usedCoupon = new ArrayList<TaxiCouponBean>();
            TaxiCouponBean noCouponEntry = new TaxiCouponBean();
            // The no-coupon entry has an empty coupon id and a template named noCouponLabel, so
            // the SelectionListener receives it as an ordinary TaxiCouponBean.
            noCouponEntry.setCouponId("");
            TaxiCouponBean.CouponTemplate couponTemplate = noCouponEntry.createTemplate();
            couponTemplate.setName(noCouponLabel);
            noCouponEntry.setTemplate(couponTemplate);
            usedCoupon.add(noCouponEntry);
        } else {
            // Matches by template name and skips coupons that have no template. If the entry is
            // missing, it is appended to the caller's list.
            boolean hasNoCouponEntry = false;
            for (int i = 0; i < usedCoupon.size(); i++) {
                if (null != usedCoupon.get(i).getTemplate() && usedCoupon.get(i).getTemplate().getName().equals(noCouponLabel)) {
                    hasNoCouponEntry = true;
                }
            }
            if (!hasNoCouponEntry) {
                TaxiCouponBean noCouponEntry = new TaxiCouponBean();
                noCouponEntry.setCouponId("");
                TaxiCouponBean.CouponTemplate couponTemplate = noCouponEntry.createTemplate();
                couponTemplate.setName(noCouponLabel);
                noCouponEntry.setTemplate(couponTemplate);
                usedCoupon.add(noCouponEntry);
            }
        }

        // Only coupons with a template are shown. shownCoupons collects exactly those, so its
        // index i matches row i of couponStrings. Example: [c0 with no template, c1, placeholder]
        // gives rows [c1, placeholder]. Row 1 then reports the placeholder, whereas
        // usedCoupon.get(1) would have been c1.
        List<TaxiCouponBean> shownCoupons = new ArrayList<TaxiCouponBean>();
        for (int i = 0; i < usedCoupon.size(); i++) {
            if (null == usedCoupon.get(i).getTemplate()) continue;
            shownCoupons.add(usedCoupon.get(i));
            // A coupon shows formatDescription() only when both content and couponName are
            // non-empty according to StringUtil.isEmpty. Otherwise it shows the template name.
            if (StringUtil.isEmpty(usedCoupon.get(i).getTemplate().getContent()) || StringUtil.isEmpty(usedCoupon.get(i).getTemplate().getCouponName()))
                couponStrings.add(usedCoupon.get(i).getTemplate().getName());
            else
                couponStrings.add(usedCoupon.get(i).getTemplate().formatDescription());
        }

        usedCouponsStrings = couponStrings.toArray(new String[couponStrings.size()]);

        LayoutInflater inflater = LayoutInflater.from(context);
        View couponLayout = inflater.inflate(R.layout.dialog_bizform_carservice_type, null);
        ListView lv = (ListView) couponLayout.findViewById(R.id.lv);

        // A click reports the TaxiCouponBean shown in the clicked row.
        lv.setOnItemClickListener(new CouponItemClickListener(this, position, shownCoupons));
        lv.setAdapter(new ArrayAdapter<String>(context, R.layout.item_bizform_taxi_text, usedCouponsStrings));

        dialog.setOnDismissListener(new CouponDismissListener(this));

        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = ScreenUtil.getScreenWidth(context);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.setContentView(couponLayout);
        dialog.show();
    }

    /**
     * position is the value passed to the show method, echoed back unchanged. result is a CarType,
     * a List<String> of two time strings, an Addresses or a TaxiCouponBean, depending on which
     * picker fired.
     */
    public interface SelectionListener {
        void onSelected(int position, Object result);
    }

    /**
     * Called by the dismiss listeners both after a pick and when an outside touch cancels the
     * dialog, since cancelling also dismisses.
     */
    public interface DismissListener {
        void onDismissed();
    }
}
