/*
 * Maps view names to integer constants so that code can compare or pass them as plain ints. Every
 * value shares the upper half 0x7f0a. The 69 lower halves together cover 0x0000 through 0x0044
 * with no gap and no repeat. Names are sorted alphabetically, not by value, so the next free value
 * cannot be read from the last line.
 */
package com.lorlarex.libs.artenus;

/**
 * The class is final with only static fields, so it holds no state. The fields are compile-time
 * constants, so code that reads them gets the number copied in when it is compiled, and that code
 * must be recompiled if a value here changes.
 */
public final class ViewIds {
    /**
     * Declaration order differs from value order: action_bar is 0x7f0a0033, while the next line,
     * action_bar_activity_content, is 0x7f0a0000, the lowest value in the class.
     */
    public static final int action_bar = 0x7f0a0033;
    public static final int action_bar_activity_content = 0x7f0a0000;
    public static final int action_bar_container = 0x7f0a0032;
    public static final int action_bar_root = 0x7f0a002e;
    public static final int action_bar_spinner = 0x7f0a0001;
    public static final int action_bar_subtitle = 0x7f0a0021;
    public static final int action_bar_title = 0x7f0a0020;
    public static final int action_context_bar = 0x7f0a0034;
    public static final int action_menu_divider = 0x7f0a0002;
    public static final int action_menu_presenter = 0x7f0a0003;
    public static final int action_mode_bar = 0x7f0a0030;
    public static final int action_mode_bar_stub = 0x7f0a002f;
    public static final int action_mode_close_button = 0x7f0a0022;
    public static final int activity_chooser_view_content = 0x7f0a0023;
    public static final int adLayout = 0x7f0a0043;
    public static final int adjust_height = 0x7f0a0016;
    public static final int adjust_width = 0x7f0a0017;
    public static final int always = 0x7f0a0018;
    public static final int beginning = 0x7f0a0013;
    public static final int btnExecute = 0x7f0a0042;
    public static final int checkbox = 0x7f0a002b;
    public static final int collapseActionView = 0x7f0a0019;
    public static final int decor_content_parent = 0x7f0a0031;
    public static final int default_activity_button = 0x7f0a0026;
    public static final int dialog = 0x7f0a001d;
    public static final int disableHome = 0x7f0a000c;
    public static final int dropdown = 0x7f0a001e;
    public static final int edit_query = 0x7f0a0035;
    public static final int end = 0x7f0a0014;
    public static final int expand_activities_button = 0x7f0a0024;
    public static final int expanded_menu = 0x7f0a002a;
    public static final int gameStage = 0x7f0a0044;
    public static final int home = 0x7f0a0004;
    public static final int homeAsUp = 0x7f0a000d;
    public static final int icon = 0x7f0a0028;
    public static final int ifRoom = 0x7f0a001a;
    public static final int image = 0x7f0a0025;
    public static final int listMode = 0x7f0a0009;
    public static final int list_item = 0x7f0a0027;
    public static final int middle = 0x7f0a0015;
    public static final int never = 0x7f0a001b;
    public static final int none = 0x7f0a000e;
    public static final int normal = 0x7f0a000a;
    public static final int progress_circular = 0x7f0a0005;
    public static final int progress_horizontal = 0x7f0a0006;
    public static final int radio = 0x7f0a002d;
    public static final int search_badge = 0x7f0a0037;
    public static final int search_bar = 0x7f0a0036;
    public static final int search_button = 0x7f0a0038;
    public static final int search_close_btn = 0x7f0a003d;
    public static final int search_edit_frame = 0x7f0a0039;
    public static final int search_go_btn = 0x7f0a003f;
    public static final int search_mag_icon = 0x7f0a003a;
    public static final int search_plate = 0x7f0a003b;
    public static final int search_src_text = 0x7f0a003c;
    public static final int search_voice_btn = 0x7f0a0040;
    public static final int shortcut = 0x7f0a002c;
    public static final int showCustom = 0x7f0a000f;
    public static final int showHome = 0x7f0a0010;
    public static final int showTitle = 0x7f0a0011;
    public static final int split_action_bar = 0x7f0a0007;
    public static final int submit_area = 0x7f0a003e;
    public static final int tabMode = 0x7f0a000b;
    public static final int title = 0x7f0a0029;
    /**
     * txtCommand, btnExecute, adLayout and gameStage take 0x0041 through 0x0044, the top of the
     * range, so a new constant would start at 0x7f0a0045.
     */
    public static final int txtCommand = 0x7f0a0041;
    public static final int up = 0x7f0a0008;
    public static final int useLogo = 0x7f0a0012;
    public static final int withText = 0x7f0a001c;
    /**
     * wrap_content comes last by name but is 0x7f0a001f, in the middle of the range.
     */
    public static final int wrap_content = 0x7f0a001f;
}
