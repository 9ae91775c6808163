/*
 * Declares an activity that adds nothing to the base activity's behaviour.
 */
package com.fenleno.taptapcomic.mine;

import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;

public class C_NotificationActivity extends TapTapComicBaseActivity {

}
