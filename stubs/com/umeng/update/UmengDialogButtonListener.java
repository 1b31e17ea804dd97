// Stand-in for Umeng update's UmengDialogButtonListener (the Umeng SDK can't be had here).
package com.umeng.update;

public interface UmengDialogButtonListener {
    void onClick(int status);
}
