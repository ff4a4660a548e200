/*
 * Holds fixed int string-resource identifiers for the contact plugin in a nested holder class, so
 * code can name them without a runtime lookup. Every entry is a compile-time constant except
 * plugin_contact_n, a blank final assigned in a static initializer. PContact passes that one to
 * the permission-rationale request.
 */
package com.lt.plugin.contact;

/**
 * Nothing here is instantiated; callers reach the values only through the nested StringResources
 * class.
 */
public final class ContactResources {
    /**
     * Entries are listed in ascending order of value. The abc_ block is one run of consecutive
     * values, and the plugin_ and later entries leave gaps between them.
     */
    public static final class StringResources {
        public static final int abc_action_bar_home_description = 2131755012;
        public static final int abc_action_bar_up_description = 2131755013;
        public static final int abc_action_menu_overflow_description = 2131755014;
        public static final int abc_action_mode_done = 2131755015;
        public static final int abc_activity_chooser_view_see_all = 2131755016;
        public static final int abc_activitychooserview_choose_application = 2131755017;
        public static final int abc_capital_off = 2131755018;
        public static final int abc_capital_on = 2131755019;
        public static final int abc_font_family_body_1_material = 2131755020;
        public static final int abc_font_family_body_2_material = 2131755021;
        public static final int abc_font_family_button_material = 2131755022;
        public static final int abc_font_family_caption_material = 2131755023;
        public static final int abc_font_family_display_1_material = 2131755024;
        public static final int abc_font_family_display_2_material = 2131755025;
        public static final int abc_font_family_display_3_material = 2131755026;
        public static final int abc_font_family_display_4_material = 2131755027;
        public static final int abc_font_family_headline_material = 2131755028;
        public static final int abc_font_family_menu_material = 2131755029;
        public static final int abc_font_family_subhead_material = 2131755030;
        public static final int abc_font_family_title_material = 2131755031;
        public static final int abc_menu_alt_shortcut_label = 2131755032;
        public static final int abc_menu_ctrl_shortcut_label = 2131755033;
        public static final int abc_menu_delete_shortcut_label = 2131755034;
        public static final int abc_menu_enter_shortcut_label = 2131755035;
        public static final int abc_menu_function_shortcut_label = 2131755036;
        public static final int abc_menu_meta_shortcut_label = 2131755037;
        public static final int abc_menu_shift_shortcut_label = 2131755038;
        public static final int abc_menu_space_shortcut_label = 2131755039;
        public static final int abc_menu_sym_shortcut_label = 2131755040;
        public static final int abc_prepend_shortcut_label = 2131755041;
        public static final int abc_search_hint = 2131755042;
        public static final int abc_searchview_description_clear = 2131755043;
        public static final int abc_searchview_description_query = 2131755044;
        public static final int abc_searchview_description_search = 2131755045;
        public static final int abc_searchview_description_submit = 2131755046;
        public static final int abc_searchview_description_voice = 2131755047;
        public static final int abc_shareactionprovider_share_with = 2131755048;
        public static final int abc_shareactionprovider_share_with_application = 2131755049;
        public static final int abc_toolbar_collapse_description = 2131755050;
        public static final int plugin_cancel = 2131755185;
        /**
         * Declared without an initializer, so by Java's rules it is not a constant variable.
         * Callers read it when the class is initialized instead of having the literal inlined into
         * their own bytecode.
         */
        public static final int plugin_contact_n;
        public static final int plugin_go_setting = 2131755195;
        public static final int plugin_m_n = 2131755196;
        public static final int plugin_no_perm = 2131755197;
        public static final int plugin_not_packaged = 2131755198;
        public static final int plugin_request_perm_setting = 2131755203;
        public static final int rationale_ask = 2131755217;
        public static final int rationale_ask_again = 2131755218;
        public static final int search_menu_title = 2131755223;
        public static final int status_bar_notification_info_overflow = 2131755242;
        public static final int title_settings_dialog = 2131755243;

        static {
            // A blank static final must be assigned exactly once before class initialization
            // completes; removing this assignment would make the class fail to compile.
            plugin_contact_n = 2131755186;
        }
    }
}
