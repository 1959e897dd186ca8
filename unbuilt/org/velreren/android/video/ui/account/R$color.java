/*
 * Maps each color resource name used by this account UI package to the integer id that Android's
 * resource system gives it, so Java code can name a color by field instead of by raw number. Every
 * member is a public static int read through the class itself, and the private constructor keeps
 * any instance from being made, so no state exists beyond these static fields. Code that needs the
 * actual color passes one of these ids to a resource lookup such as Resources or ContextCompat,
 * which resolves it against the current configuration.
 */
package org.velreren.android.video.ui.account;

/**
 * The class is final and holds only static data, so there is nothing to subclass or override, and
 * every use reads R$color.name. The fields are not declared final, so javac does not treat them as
 * compile-time constants: callers read the stored value at run time instead of having it inlined,
 * and none of these fields can serve as a case label in a switch, which needs a constant
 * expression. Branch on a color id with if/else chains or a map keyed by the field values.
 */
public final class R$color {
    /**
     * Each value follows the Android resource id layout: the top byte is the package, the next
     * byte is the resource type, and the low 16 bits are the entry index within that type. Every
     * field here starts with 0x7f06, so all of them share one package byte and one type byte and
     * differ only in the entry index. For this field, 0x7f060000 splits into package 0x7f, type
     * 0x06 and entry 0.
     */
    public static int abc_background_cache_hint_selector_material_dark = 0x7f060000;
    /**
     * The _dark and _light forms of one name sit side by side with consecutive ids, 0x7f060000 and
     * 0x7f060001 here, because "dark" sorts before "light". They are separate resources. Nothing
     * in this class chooses between them by theme, so code that wants the variant for the current
     * mode must pick the field itself.
     */
    public static int abc_background_cache_hint_selector_material_light = 0x7f060001;
    public static int abc_btn_colored_borderless_text_material = 0x7f060002;
    public static int abc_btn_colored_text_material = 0x7f060003;
    public static int abc_color_highlight_material = 0x7f060004;
    public static int abc_hint_foreground_material_dark = 0x7f060005;
    public static int abc_hint_foreground_material_light = 0x7f060006;
    public static int abc_input_method_navigation_guard = 0x7f060007;
    public static int abc_primary_text_disable_only_material_dark = 0x7f060008;
    public static int abc_primary_text_disable_only_material_light = 0x7f060009;
    /**
     * Ids rise as the list goes down, and the list runs in ASCII order of the names. The low 16
     * bits give the entry index: 0x7f06000a is entry 10 and the next field, 0x7f06000b, is entry
     * 11. A field's id therefore depends on its place in that order and not on anything in the
     * name's meaning.
     */
    public static int abc_primary_text_material_dark = 0x7f06000a;
    public static int abc_primary_text_material_light = 0x7f06000b;
    public static int abc_search_url_text = 0x7f06000c;
    public static int abc_search_url_text_normal = 0x7f06000d;
    public static int abc_search_url_text_pressed = 0x7f06000e;
    public static int abc_search_url_text_selected = 0x7f06000f;
    public static int abc_secondary_text_material_dark = 0x7f060010;
    public static int abc_secondary_text_material_light = 0x7f060011;
    public static int abc_tint_btn_checkable = 0x7f060012;
    /**
     * Because these fields are not final, an assignment to one of them anywhere in the process
     * would change the id that every later reader gets. The class sets each field only once, in
     * its static initialisation, and never writes it again.
     */
    public static int abc_tint_default = 0x7f060013;
    public static int abc_tint_edittext = 0x7f060014;
    public static int abc_tint_seek_thumb = 0x7f060015;
    public static int abc_tint_spinner = 0x7f060016;
    public static int abc_tint_switch_track = 0x7f060017;
    public static int accent_material_dark = 0x7f060018;
    public static int accent_material_light = 0x7f060019;
    /**
     * accent_material_light above is 0x7f060019 and this field is 0x7f06001c, so neighbouring
     * fields do not always differ by one. Never work out an id by adding an offset to another id.
     * Always read the named field.
     */
    public static int androidx_core_ripple_material_light = 0x7f06001c;
    public static int androidx_core_secondary_text_default_material_light = 0x7f06001d;
    public static int background_floating_material_dark = 0x7f060022;
    public static int background_floating_material_light = 0x7f060023;
    public static int background_material_dark = 0x7f060024;
    public static int background_material_light = 0x7f060025;
    /**
     * base_bg1_1_CLR comes before base_bg1_CLR because the digit '1' (0x31) sorts before 'C'
     * (0x43) in ASCII. So the suffixed variants get the lower ids: _1 is 0x7f060026, _2 is
     * 0x7f060027, and the plain name is 0x7f060028.
     */
    public static int base_bg1_1_CLR = 0x7f060026;
    public static int base_bg1_2_CLR = 0x7f060027;
    public static int base_bg1_CLR = 0x7f060028;
    public static int base_bg2_1_CLR = 0x7f060029;
    public static int base_bg2_CLR = 0x7f06002a;
    public static int base_deeporange1_CLR = 0x7f06002b;
    public static int base_deeporange2_CLR = 0x7f06002c;
    /**
     * Gradient fields come in center, end and start triples that sort alphabetically. Here center
     * is 0x7f06002d, end is 0x7f06002e and start is 0x7f06002f, so the start color has the highest
     * id of the three. Code that builds a gradient must pair the fields by name and not assume the
     * lowest id is the start.
     */
    public static int base_gradient_green1_center_CLR = 0x7f06002d;
    public static int base_gradient_green1_end_CLR = 0x7f06002e;
    public static int base_gradient_green1_start_CLR = 0x7f06002f;
    public static int base_green1_CLR = 0x7f060030;
    public static int base_green2_CLR = 0x7f060031;
    public static int base_green3_CLR = 0x7f060033;
    public static int base_green4_CLR = 0x7f060034;
    public static int base_icon_golden_CLR = 0x7f060035;
    public static int base_icon_gradient_green_center_CLR = 0x7f060036;
    public static int base_icon_gradient_green_end_CLR = 0x7f060037;
    public static int base_icon_gradient_green_start_CLR = 0x7f060038;
    public static int base_icon_gradient_red_center_CLR = 0x7f060039;
    public static int base_icon_gradient_red_end_CLR = 0x7f06003a;
    public static int base_icon_gradient_red_start_CLR = 0x7f06003b;
    public static int base_icon_gray1_CLR = 0x7f06003c;
    public static int base_icon_gray2_CLR = 0x7f06003d;
    public static int base_icon_gray3_CLR = 0x7f06003e;
    public static int base_icon_green1_CLR = 0x7f06003f;
    public static int base_icon_red1_CLR = 0x7f060040;
    public static int base_icon_white1_CLR = 0x7f060041;
    /**
     * The level fields step by two, 0x7f060042, 0x7f060044 and 0x7f060046, which is one more case
     * where the id gap between neighbours is not fixed.
     */
    public static int base_level1_CLR = 0x7f060042;
    public static int base_level2_CLR = 0x7f060044;
    public static int base_level3_CLR = 0x7f060046;
    public static int base_line_CLR = 0x7f060047;
    public static int base_orange1_CLR = 0x7f060048;
    public static int base_red1_CLR = 0x7f060049;
    public static int base_red2_CLR = 0x7f06004a;
    public static int base_white1_1_CLR = 0x7f06004b;
    public static int base_white1_CLR = 0x7f06004c;
    public static int base_yellow1_CLR = 0x7f06004d;
    public static int bg_biometric_prompt_dialog = 0x7f060052;
    /**
     * black holds a resource id, not a color value. Passing 0x7f06005a where an ARGB color int is
     * expected would turn the id's bits into a color instead of the color the resource defines.
     * Resolve it first through Resources.getColor or ContextCompat.getColor.
     */
    public static int black = 0x7f06005a;
    public static int bottom_menu_color_default = 0x7f06005f;
    public static int bottom_menu_color_gold = 0x7f060060;
    public static int bottom_menu_color_green = 0x7f060061;
    public static int bottom_menu_select_gold = 0x7f060062;
    public static int bottom_menu_select_green = 0x7f060063;
    public static int bpa_alpha_black1_CLR = 0x7f060064;
    public static int bpa_alpha_black2_CLR = 0x7f060065;
    public static int bpa_alpha_gradient_green1_center_CLR = 0x7f060066;
    public static int bpa_alpha_gradient_green1_end_CLR = 0x7f060067;
    public static int bpa_alpha_gradient_green1_start_CLR = 0x7f060068;
    public static int bpa_alpha_gray1_CLR = 0x7f060069;
    public static int bpa_alpha_gray2_CLR = 0x7f06006a;
    public static int bpa_alpha_gray3_CLR = 0x7f06006b;
    public static int bpa_alpha_gray4_CLR = 0x7f06006c;
    public static int bpa_alpha_white1_CLR = 0x7f06006d;
    public static int bpa_alpha_white2_CLR = 0x7f06006e;
    public static int bpa_alpha_white3_CLR = 0x7f06006f;
    public static int bpa_alpha_white6_CLR = 0x7f060070;
    public static int bpa_bg1_CLR = 0x7f060071;
    public static int bpa_bg2_CLR = 0x7f060072;
    public static int bpa_blue1_CLR = 0x7f060073;
    public static int bpa_blue2_CLR = 0x7f060074;
    public static int bpa_gradient_gray1_end_CLR = 0x7f060075;
    public static int bpa_gradient_gray1_start_CLR = 0x7f060076;
    public static int bpa_gradient_green1_end_CLR = 0x7f060077;
    public static int bpa_gradient_green1_start_CLR = 0x7f060078;
    public static int bpa_gray1_CLR = 0x7f060079;
    public static int bpa_gray2_CLR = 0x7f06007a;
    public static int bpa_gray3_1_CLR = 0x7f06007b;
    public static int bpa_gray3_CLR = 0x7f06007c;
    public static int bpa_gray4_CLR = 0x7f06007d;
    public static int bpa_green1_CLR = 0x7f06007e;
    public static int bpa_level1_CLR = 0x7f06007f;
    public static int bpa_level2_CLR = 0x7f060080;
    public static int bpa_level3_CLR = 0x7f060081;
    public static int bpa_line_CLR = 0x7f060082;
    public static int bpa_red1_CLR = 0x7f060083;
    public static int bpa_white1_CLR = 0x7f060084;
    public static int bright_foreground_disabled_material_dark = 0x7f060086;
    public static int bright_foreground_disabled_material_light = 0x7f060087;
    public static int bright_foreground_inverse_material_dark = 0x7f060088;
    public static int bright_foreground_inverse_material_light = 0x7f060089;
    public static int bright_foreground_material_dark = 0x7f06008a;
    public static int bright_foreground_material_light = 0x7f06008b;
    public static int button_material_dark = 0x7f06008c;
    public static int button_material_light = 0x7f06008d;
    public static int button_select_default = 0x7f06008e;
    public static int collect_del_popup_del_btn_color = 0x7f06009a;
    /**
     * colorAccent, colorPrimary and colorPrimaryDark come before color_brand_1 because uppercase
     * letters (0x41 to 0x5a) sort before the underscore (0x5f). camelCase and snake_case names
     * therefore mix in an order that may surprise someone scanning this list by eye.
     */
    public static int colorAccent = 0x7f06009b;
    public static int colorPrimary = 0x7f06009c;
    public static int colorPrimaryDark = 0x7f06009d;
    /**
     * Sorting goes by character, not by number. color_brand_1 (0x7f0600c4) is followed by
     * color_brand_10 (0x7f0600c5) through color_brand_19 (0x7f0600ce). Next comes color_brand_1_1
     * (0x7f0600cf), because '9' sorts before '_', and color_brand_2 appears only at 0x7f0600d3. A
     * numeric suffix does not predict a field's position or its id.
     */
    public static int color_brand_1 = 0x7f0600c4;
    public static int color_brand_10 = 0x7f0600c5;
    public static int color_brand_11 = 0x7f0600c6;
    public static int color_brand_12 = 0x7f0600c7;
    public static int color_brand_13 = 0x7f0600c8;
    public static int color_brand_14 = 0x7f0600c9;
    public static int color_brand_15 = 0x7f0600ca;
    public static int color_brand_16 = 0x7f0600cb;
    public static int color_brand_17 = 0x7f0600cc;
    public static int color_brand_18 = 0x7f0600cd;
    public static int color_brand_19 = 0x7f0600ce;
    public static int color_brand_1_1 = 0x7f0600cf;
    public static int color_brand_1_2 = 0x7f0600d0;
    public static int color_brand_1_3 = 0x7f0600d1;
    public static int color_brand_1_4 = 0x7f0600d2;
    public static int color_brand_2 = 0x7f0600d3;
    public static int color_brand_20 = 0x7f0600d4;
    public static int color_brand_21 = 0x7f0600d5;
    public static int color_brand_22 = 0x7f0600d6;
    public static int color_brand_23 = 0x7f0600d7;
    public static int color_brand_24 = 0x7f0600d8;
    public static int color_brand_25 = 0x7f0600d9;
    public static int color_brand_26 = 0x7f0600da;
    public static int color_brand_2_1 = 0x7f0600db;
    public static int color_brand_2_2 = 0x7f0600dc;
    public static int color_brand_3 = 0x7f0600dd;
    public static int color_brand_33 = 0x7f0600de;
    public static int color_brand_34 = 0x7f0600df;
    public static int color_brand_35 = 0x7f0600e0;
    public static int color_brand_36 = 0x7f0600e1;
    public static int color_brand_37 = 0x7f0600e2;
    public static int color_brand_38 = 0x7f0600e3;
    public static int color_brand_39 = 0x7f0600e4;
    public static int color_brand_3_1 = 0x7f0600e5;
    public static int color_brand_4 = 0x7f0600e6;
    public static int color_brand_40 = 0x7f0600e7;
    public static int color_brand_41 = 0x7f0600e8;
    public static int color_brand_42 = 0x7f0600e9;
    public static int color_brand_43 = 0x7f0600ea;
    public static int color_brand_44 = 0x7f0600eb;
    public static int color_brand_45 = 0x7f0600ec;
    public static int color_brand_46 = 0x7f0600ed;
    public static int color_brand_47 = 0x7f0600ee;
    public static int color_brand_48 = 0x7f0600ef;
    public static int color_brand_49 = 0x7f0600f0;
    public static int color_brand_4_1 = 0x7f0600f1;
    public static int color_brand_5 = 0x7f0600f2;
    public static int color_brand_50 = 0x7f0600f3;
    public static int color_brand_51 = 0x7f0600f4;
    public static int color_brand_52 = 0x7f0600f5;
    public static int color_brand_53 = 0x7f0600f6;
    public static int color_brand_54 = 0x7f0600f7;
    public static int color_brand_55 = 0x7f0600f8;
    public static int color_brand_56 = 0x7f0600f9;
    public static int color_brand_57 = 0x7f0600fa;
    public static int color_brand_58 = 0x7f0600fb;
    public static int color_brand_59 = 0x7f0600fc;
    public static int color_brand_5_1 = 0x7f0600fd;
    public static int color_brand_6 = 0x7f0600fe;
    public static int color_brand_6_1 = 0x7f0600ff;
    public static int color_brand_7 = 0x7f060100;
    public static int color_brand_8 = 0x7f060101;
    public static int color_brand_9 = 0x7f060102;
    /**
     * In each gradient pair, _end sorts before _start, so the end id is one lower:
     * color_gradient_10_end is 0x7f060116 and color_gradient_10_start is 0x7f060117. For the same
     * character-order reason, color_gradient_19_start (0x7f060129) is followed by
     * color_gradient_1_end (0x7f06012a).
     */
    public static int color_gradient_10_end = 0x7f060116;
    public static int color_gradient_10_start = 0x7f060117;
    public static int color_gradient_11_end = 0x7f060118;
    public static int color_gradient_11_start = 0x7f060119;
    public static int color_gradient_12_end = 0x7f06011a;
    public static int color_gradient_12_start = 0x7f06011b;
    public static int color_gradient_13_end = 0x7f06011c;
    public static int color_gradient_13_start = 0x7f06011d;
    public static int color_gradient_14_end = 0x7f06011e;
    public static int color_gradient_14_start = 0x7f06011f;
    public static int color_gradient_15_end = 0x7f060120;
    public static int color_gradient_15_start = 0x7f060121;
    public static int color_gradient_16_end = 0x7f060122;
    public static int color_gradient_16_start = 0x7f060123;
    public static int color_gradient_17_end = 0x7f060124;
    public static int color_gradient_17_start = 0x7f060125;
    public static int color_gradient_18_end = 0x7f060126;
    public static int color_gradient_18_start = 0x7f060127;
    public static int color_gradient_19_end = 0x7f060128;
    public static int color_gradient_19_start = 0x7f060129;
    public static int color_gradient_1_end = 0x7f06012a;
    public static int color_gradient_1_start = 0x7f06012b;
    public static int color_gradient_20_end = 0x7f06012c;
    public static int color_gradient_20_start = 0x7f06012d;
    public static int color_gradient_21_end = 0x7f06012e;
    public static int color_gradient_21_start = 0x7f06012f;
    public static int color_gradient_22_end = 0x7f060130;
    public static int color_gradient_22_start = 0x7f060131;
    public static int color_gradient_23_end = 0x7f060132;
    public static int color_gradient_23_start = 0x7f060133;
    public static int color_gradient_24_end = 0x7f060134;
    public static int color_gradient_24_start = 0x7f060135;
    public static int color_gradient_25_end = 0x7f060136;
    public static int color_gradient_25_start = 0x7f060137;
    public static int color_gradient_26_end = 0x7f060138;
    public static int color_gradient_26_start = 0x7f060139;
    public static int color_gradient_2_end = 0x7f06013a;
    public static int color_gradient_2_start = 0x7f06013b;
    public static int color_gradient_3_end = 0x7f06013c;
    public static int color_gradient_3_start = 0x7f06013d;
    public static int color_gradient_4_end = 0x7f06013e;
    public static int color_gradient_4_start = 0x7f06013f;
    public static int color_gradient_5_end = 0x7f060140;
    public static int color_gradient_5_start = 0x7f060141;
    public static int color_gradient_6_end = 0x7f060142;
    public static int color_gradient_6_start = 0x7f060143;
    public static int color_gradient_8_end = 0x7f060144;
    public static int color_gradient_8_start = 0x7f060145;
    public static int color_gradient_9_end = 0x7f060146;
    public static int color_gradient_9_start = 0x7f060147;
    public static int color_gray_11 = 0x7f060148;
    public static int color_gray_1_5 = 0x7f060149;
    public static int color_gray_1_6 = 0x7f06014a;
    public static int color_gray_2 = 0x7f06014b;
    public static int color_gray_2_1 = 0x7f06014c;
    public static int color_gray_2_2 = 0x7f06014d;
    public static int color_gray_2_3 = 0x7f06014e;
    public static int color_gray_3 = 0x7f06014f;
    public static int color_gray_3_1 = 0x7f060150;
    public static int color_gray_4 = 0x7f060151;
    public static int color_gray_4_1 = 0x7f060152;
    public static int color_gray_5 = 0x7f060153;
    public static int color_gray_5_1 = 0x7f060154;
    public static int color_gray_6 = 0x7f060155;
    public static int color_gray_6_1 = 0x7f060156;
    public static int color_gray_6_3 = 0x7f060157;
    public static int color_gray_6_4 = 0x7f060158;
    public static int color_gray_6_5 = 0x7f060159;
    public static int color_gray_7 = 0x7f06015a;
    public static int color_gray_7_1 = 0x7f06015b;
    /**
     * color_gray_7_1 is followed by 7_10 and 7_100, then 7_101, 7_14 and so on, all in character
     * order. To find a given gray, search by its exact name instead of counting from a neighbour.
     */
    public static int color_gray_7_10 = 0x7f06015c;
    public static int color_gray_7_100 = 0x7f06015d;
    public static int color_gray_7_101 = 0x7f06015e;
    public static int color_gray_7_14 = 0x7f06015f;
    public static int color_gray_7_15 = 0x7f060160;
    public static int color_gray_7_16 = 0x7f060161;
    public static int color_gray_7_17 = 0x7f060162;
    public static int color_gray_7_2 = 0x7f060163;
    public static int color_gray_7_21 = 0x7f060164;
    public static int color_gray_7_24 = 0x7f060165;
    public static int color_gray_7_27 = 0x7f060166;
    public static int color_gray_7_29 = 0x7f060167;
    public static int color_gray_7_3 = 0x7f060168;
    public static int color_gray_7_4 = 0x7f060169;
    public static int color_gray_7_40 = 0x7f06016a;
    public static int color_gray_7_41 = 0x7f06016b;
    public static int color_gray_7_43 = 0x7f06016c;
    public static int color_gray_7_5 = 0x7f06016d;
    public static int color_gray_7_51 = 0x7f06016e;
    public static int color_gray_7_59 = 0x7f06016f;
    public static int color_gray_7_6 = 0x7f060170;
    public static int color_gray_7_72 = 0x7f060171;
    public static int color_gray_7_8 = 0x7f060172;
    public static int color_gray_7_9 = 0x7f060173;
    public static int color_gray_7_94 = 0x7f060174;
    public static int color_gray_7_95 = 0x7f060175;
    public static int color_gray_7_96 = 0x7f060176;
    public static int color_gray_7_97 = 0x7f060177;
    public static int color_gray_7_98 = 0x7f060178;
    public static int color_gray_7_99 = 0x7f060179;
    public static int color_gray_8 = 0x7f06017a;
    public static int color_gray_9 = 0x7f06017b;
    public static int color_native_1 = 0x7f060180;
    public static int color_native_2 = 0x7f060181;
    public static int color_native_3 = 0x7f060182;
    public static int color_native_5 = 0x7f060183;
    public static int color_native_6 = 0x7f060184;
    public static int color_primary = 0x7f060186;
    public static int color_primary_dark = 0x7f060187;
    public static int color_white = 0x7f060190;
    public static int default_black = 0x7f06019f;
    public static int default_black_2 = 0x7f0601a0;
    public static int default_btn_txt_color = 0x7f0601a1;
    public static int default_btn_txt_color2 = 0x7f0601a2;
    public static int default_gary = 0x7f0601a3;
    public static int default_grean = 0x7f0601a4;
    public static int default_orange = 0x7f0601a5;
    public static int devide_line_color = 0x7f0601cc;
    public static int devide_line_color2 = 0x7f0601cd;
    public static int dim_foreground_disabled_material_dark = 0x7f0601ce;
    public static int dim_foreground_disabled_material_light = 0x7f0601cf;
    public static int dim_foreground_material_dark = 0x7f0601d0;
    public static int dim_foreground_material_light = 0x7f0601d1;
    public static int emotion_btn_txt_color = 0x7f0601d4;
    public static int emotion_btn_txt_color2 = 0x7f0601d5;
    public static int emotion_green = 0x7f0601d6;
    public static int error_color_material_dark = 0x7f0601d7;
    public static int error_color_material_light = 0x7f0601d8;
    public static int feedback_pop_bg = 0x7f0601d9;
    public static int foreground_material_dark = 0x7f0601da;
    public static int foreground_material_light = 0x7f0601db;
    public static int highlighted_text_material_dark = 0x7f0601e6;
    public static int highlighted_text_material_light = 0x7f0601e7;
    public static int immersion_bar_navigation_bar_color = 0x7f0601e8;
    public static int loading_dialog_bg = 0x7f0601f0;
    public static int loading_dialog_text = 0x7f0601f1;
    public static int material_blue_grey_800 = 0x7f0601f6;
    public static int material_blue_grey_900 = 0x7f0601f7;
    public static int material_blue_grey_950 = 0x7f0601f8;
    public static int material_deep_teal_200 = 0x7f0601f9;
    public static int material_deep_teal_500 = 0x7f0601fa;
    public static int material_grey_100 = 0x7f0601fb;
    public static int material_grey_300 = 0x7f0601fc;
    public static int material_grey_50 = 0x7f0601fd;
    public static int material_grey_600 = 0x7f0601fe;
    public static int material_grey_800 = 0x7f0601ff;
    public static int material_grey_850 = 0x7f060200;
    public static int material_grey_900 = 0x7f060201;
    /**
     * The new_color_gray_* fields have their own ids starting at 0x7f060245, apart from
     * color_gray_2 (0x7f06014b) and its kin. Even where the suffixes match, reading one does not
     * give the other, so code moved from one family to the other must change each reference.
     */
    public static int new_color_gray_2 = 0x7f060245;
    public static int new_color_gray_2_1 = 0x7f060246;
    public static int new_color_gray_2_2 = 0x7f060247;
    public static int new_color_gray_2_3 = 0x7f060248;
    public static int new_color_gray_3 = 0x7f060249;
    public static int new_color_gray_3_1 = 0x7f06024a;
    public static int notification_action_color_filter = 0x7f06024b;
    public static int notification_icon_bg_color = 0x7f06024c;
    public static int notification_material_background_media_default_color = 0x7f06024d;
    public static int phone_bottom_delete_select_text_color = 0x7f060252;
    public static int phone_bottom_delete_unselect_text_color = 0x7f060253;
    public static int popwindow_background_color = 0x7f060259;
    public static int popwindow_baseline_color = 0x7f06025a;
    public static int popwindow_text_color = 0x7f06025b;
    public static int primary_dark_material_dark = 0x7f06025c;
    public static int primary_dark_material_light = 0x7f06025d;
    public static int primary_material_dark = 0x7f06025e;
    public static int primary_material_light = 0x7f06025f;
    public static int primary_text_default_material_dark = 0x7f060260;
    public static int primary_text_default_material_light = 0x7f060261;
    public static int primary_text_disabled_material_dark = 0x7f060262;
    public static int primary_text_disabled_material_light = 0x7f060263;
    public static int psdk_a3_text = 0x7f060264;
    public static int psdk_auth_bg = 0x7f060265;
    public static int psdk_autofill_hightlight_color = 0x7f060266;
    public static int psdk_bg_white_btn_textcolor = 0x7f060267;
    public static int psdk_color_background = 0x7f060268;
    public static int psdk_color_e8ffe6 = 0x7f060269;
    public static int psdk_configurable_button_disable = 0x7f06026a;
    public static int psdk_configurable_button_normal = 0x7f06026b;
    public static int psdk_del_popup_btn_color = 0x7f06026c;
    public static int psdk_divide_line_color = 0x7f06026d;
    public static int psdk_otherway_point_selected_color = 0x7f06026e;
    public static int psdk_phone_login_bg = 0x7f06026f;
    public static int psdk_text_hint_color = 0x7f060273;
    public static int psdk_top_bar_bg_color = 0x7f060274;
    public static int psdk_top_bar_text_color = 0x7f060275;
    /**
     * psdk_transparent (0x7f060276) and transparent further down (0x7f0602dc) are two separate
     * resources with different ids. They are not interchangeable as keys, even if they resolve to
     * similar colors.
     */
    public static int psdk_transparent = 0x7f060276;
    public static int psdk_ugc_gray_like_color = 0x7f060277;
    public static int psdk_white = 0x7f060278;
    public static int qiyi_dark_grey = 0x7f0602a1;
    public static int ripple_material_dark = 0x7f0602a9;
    public static int ripple_material_light = 0x7f0602aa;
    public static int secondary_text_default_material_dark = 0x7f0602b2;
    public static int secondary_text_default_material_light = 0x7f0602b3;
    public static int secondary_text_disabled_material_dark = 0x7f0602b4;
    public static int secondary_text_disabled_material_light = 0x7f0602b5;
    public static int story_line_dialog_bg = 0x7f0602bd;
    public static int switch_thumb_disabled_material_dark = 0x7f0602be;
    public static int switch_thumb_disabled_material_light = 0x7f0602bf;
    public static int switch_thumb_material_dark = 0x7f0602c0;
    public static int switch_thumb_material_light = 0x7f0602c1;
    public static int switch_thumb_normal_material_dark = 0x7f0602c2;
    public static int switch_thumb_normal_material_light = 0x7f0602c3;
    public static int tab_color = 0x7f0602c4;
    public static int tab_strip_indicator_gradient_end_color = 0x7f0602c5;
    public static int tab_strip_indicator_gradient_start_color = 0x7f0602c6;
    public static int title_bar_bg = 0x7f0602d7;
    public static int title_bar_bg_color = 0x7f0602d8;
    public static int title_bar_index_bg = 0x7f0602d9;
    public static int tooltip_background_dark = 0x7f0602da;
    public static int tooltip_background_light = 0x7f0602db;
    /**
     * transparent is an ordinary resource id like the others, so it still needs a resource lookup
     * before it can be used as a color. Comparing it with a resolved color int will not match.
     */
    public static int transparent = 0x7f0602dc;
    /**
     * The vip_ fields and then the vpa_ fields end the list, since 'i' sorts before 'p'. Within
     * vpa_gradient_golden1, _end (0x7f0602e8) again comes before _start (0x7f0602e9).
     */
    public static int vip_golden1_CLR = 0x7f0602dd;
    public static int vip_golden2_CLR = 0x7f0602de;
    public static int vip_golden_bg1_end_CLR = 0x7f0602df;
    public static int vip_golden_bg1_start_CLR = 0x7f0602e0;
    public static int vip_golden_bg2_CLR = 0x7f0602e1;
    public static int vip_golden_text1_CLR = 0x7f0602e2;
    public static int vip_golden_text2_CLR = 0x7f0602e3;
    public static int vip_golden_text3_CLR = 0x7f0602e4;
    public static int vip_line1_CLR = 0x7f0602e5;
    public static int vip_line2_CLR = 0x7f0602e6;
    public static int vpa_golden3_CLR = 0x7f0602e7;
    public static int vpa_gradient_golden1_end_CLR = 0x7f0602e8;
    public static int vpa_gradient_golden1_start_CLR = 0x7f0602e9;

    /**
     * This is the only constructor, and it is private and empty, so no code outside the class can
     * create an instance. Every use goes through the static fields, and there is no per-instance
     * state to set up.
     */
    private R$color() {
    }
}
