package com.ts.chat;

/**
 * Style resource ids, all with type byte 0x0b, covering 22 entries from 0x00 to 0x15. AppBaseTheme
 * is entry 0 and AppTheme is entry 1. The remaining styles are not numbered in name order. These
 * ids can be passed wherever a theme or style resource id is expected.
 */
public final class R$style {
    public static final int AppBaseTheme = 0x7f0b0000;
    public static final int AppTheme = 0x7f0b0001;
    public static final int CustomDialog = 0x7f0b0004;
    public static final int CustomDialogImageBig = 0x7f0b0005;
    public static final int CustomDialogStyle = 0x7f0b0003;
    public static final int CustomTogglebuttonStyle = 0x7f0b000c;
    /**
     * FullScreenDialogStyle is entry 2, followed by CustomDialogStyle at 3, CustomDialog at 4 and
     * CustomDialogImageBig at 5.
     */
    public static final int FullScreenDialogStyle = 0x7f0b0002;
    public static final int WidgetProgressBar = 0x7f0b0012;
    public static final int count_down_style = 0x7f0b0014;
    public static final int editText_style = 0x7f0b0013;
    public static final int h_line = 0x7f0b0009;
    public static final int index_header_tab_textview = 0x7f0b0007;
    public static final int layout_item_style = 0x7f0b0011;
    public static final int lv_style = 0x7f0b000a;
    public static final int main_menu_animstyle = 0x7f0b000e;
    public static final int main_tab_bottom = 0x7f0b0006;
    public static final int mypopwindow_anim_style = 0x7f0b0015;
    public static final int mypopwindow_doctor_office_anim_style = 0x7f0b000f;
    public static final int text_12sp_gray999999 = 0x7f0b000b;
    public static final int textview_item_style = 0x7f0b0010;
    public static final int transparentFrameWindowStyle = 0x7f0b000d;
    public static final int v_line = 0x7f0b0008;
}
