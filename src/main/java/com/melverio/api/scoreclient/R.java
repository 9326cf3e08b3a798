package com.melverio.api.scoreclient;

public final class R {
    public static final class color {
        public static final int black = 2131165207;
        public static final int black_text_shadow = 2131165225;
        public static final int gray = 2131165217;
        public static final int white = 2131165216;
        public static final int transparent = 2131165215;
        public static final int green = 2131165218;
        public static final int gray_line = 2131165219;
        public static final int light_gray = 2131165220;
        public static final int gray_text = 2131165221;
        public static final int gray_splitter = 2131165222;
        public static final int dark_green = 2131165223;
        public static final int white_text_shadow = 2131165224;
    }
    public static final class drawable {
        public static final int a = 2130837504;
        public static final int bronze = 2130837507;
        public static final int default_achieved_icon = 2130837539;
        public static final int default_locked_icon = 2130837540;
        public static final int default_unachieved_icon = 2130837541;
        public static final int dialog_btn_submit = 2130837542;
        public static final int dialog_btn_submit_on = 2130837543;
        public static final int dialog_btn_submit_selector = 2130837544;
        public static final int dialog_submit_bg = 2130837545;
        public static final int gold = 2130837560;
        public static final int highscore_btn_next = 2130837561;
        public static final int highscore_btn_next_on = 2130837562;
        public static final int highscore_btn_next_selector = 2130837563;
        public static final int highscore_btn_prev = 2130837564;
        public static final int highscore_btn_prev_on = 2130837565;
        public static final int highscore_btn_prev_selector = 2130837566;
        public static final int highscore_btn_top = 2130837567;
        public static final int highscore_btn_top_on = 2130837568;
        public static final int highscore_btn_top_selector = 2130837569;
        public static final int input_bg = 2130837576;
        public static final int mode_btn_bg = 2130837579;
        public static final int mode_btn_bg_selected = 2130837580;
        public static final int mode_spinner = 2130837581;
        public static final int my_score_tip = 2130837582;
        public static final int pic = 2130837591;
        public static final int score_header_bg = 2130837597;
        public static final int score_list_bg = 2130837598;
        public static final int score_mode_bg = 2130837599;
        public static final int showme_bg = 2130837601;
        public static final int silver = 2130837602;
        public static final int tab_left_selector = 2130837603;
        public static final int tab_middle_selector = 2130837604;
        public static final int tab_pressed_left = 2130837606;
        public static final int tab_pressed_middle = 2130837607;
        public static final int tab_pressed_right = 2130837608;
        public static final int tab_right_selector = 2130837609;
        public static final int tab_selected_left = 2130837610;
        public static final int tab_selected_middle = 2130837611;
        public static final int tab_selected_right = 2130837612;
        public static final int tab_unselected_left = 2130837613;
        public static final int tab_unselected_middle = 2130837614;
        public static final int tab_unselected_right = 2130837615;
    }
    public static final class id {
        public static final int network_progress = 2131230776;
        public static final int achievements_header_layout = 2131230745;
        public static final int game_icon = 2131230746;
        public static final int game_title = 2131230747;
        public static final int achievement_count = 2131230748;
        public static final int achievement_name = 2131230749;
        public static final int achievements_header_edge = 2131230750;
        public static final int achievements_list = 2131230751;
        public static final int dialog_submit_btn = 2131230752;
        public static final int username_edit = 2131230753;
        public static final int highscores_layout = 2131230755;
        public static final int mode_btns_layout = 2131230756;
        public static final int mode_A_btn = 2131230757;
        public static final int mode_B_btn = 2131230758;
        public static final int mode_C_btn = 2131230759;
        public static final int mode_spinner = 2131230760;
        public static final int score_header = 2131230761;
        public static final int tab_layout = 2131230762;
        public static final int local_highscores = 2131230763;
        public static final int daily_highscores = 2131230764;
        public static final int history_highscores = 2131230765;
        public static final int showme = 2131230766;
        public static final int my_score_tip = 2131230767;
        public static final int my_name_no_score = 2131230768;
        public static final int no_score_tip = 2131230769;
        public static final int my_score_layout = 2131230770;
        public static final int my_score_rank = 2131230771;
        public static final int my_name = 2131230772;
        public static final int my_score = 2131230773;
        public static final int highscores_list = 2131230774;
        public static final int ad_layout = 2131230775;
        public static final int mode_F_btn = 2131230779;
        public static final int mode_E_btn = 2131230778;
        public static final int mode_D_btn = 2131230777;
        public static final int image = 2131230785;
        public static final int achievement_title = 2131230786;
        public static final int achievement_description = 2131230787;
        public static final int page_icon = 2131230788;
        public static final int page_tip = 2131230789;
        public static final int top_icon = 2131230790;
        public static final int top_tip = 2131230791;
        public static final int score_rank = 2131230792;
        public static final int player_name = 2131230793;
        public static final int medal = 2131230794;
        public static final int score_info = 2131230795;
    }
    public static final class layout {
        public static final int achievements_list = 2130903040;
        public static final int dialog_input_name = 2130903041;
        public static final int highscores = 2130903043;
        public static final int list_item_achievement = 2130903045;
        public static final int list_item_page = 2130903046;
        public static final int list_item_score = 2130903047;
    }
    public static final class string {
        public static final int dialog_submit_failed_message = 2131099695;
        public static final int dialog_btn_retry = 2131099696;
        public static final int dialog_btn_close = 2131099697;
        public static final int highscores_score_label = 2131099690;
        public static final int achievement = 2131099691;
        public static final int local = 2131099692;
        public static final int daily = 2131099693;
        public static final int history = 2131099694;
        public static final int no_score_tip = 2131099698;
        public static final int next = 2131099699;
        public static final int prev = 2131099700;
        public static final int top = 2131099701;
    }
    public static final class style {
        public static final int Theme_Dialog_NoTitle = 2131034119;
    }
}
