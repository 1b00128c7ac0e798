package torvivik.myphotophonedialer.util;

import torvivik.myphotophonedialer.R;

/**
 * Images and colours indexed by a letter or a theme number. The three theme arrays are of one
 * length, and Settings.getThemeNo() indexes them.
 */
public class Constant {
    /** Letter images for A to Z, indexed 0 to 25. */
    public static int[] contact_character = {
            R.drawable.letter_a,
            R.drawable.letter_b,
            R.drawable.letter_c,
            R.drawable.letter_d,
            R.drawable.letter_e,
            R.drawable.letter_f,
            R.drawable.letter_g,
            R.drawable.letter_h,
            R.drawable.letter_i,
            R.drawable.letter_j,
            R.drawable.letter_k,
            R.drawable.letter_l,
            R.drawable.letter_m,
            R.drawable.letter_n,
            R.drawable.letter_o,
            R.drawable.letter_p,
            R.drawable.letter_q,
            R.drawable.letter_r,
            R.drawable.letter_s,
            R.drawable.letter_t,
            R.drawable.letter_u,
            R.drawable.letter_v,
            R.drawable.letter_w,
            R.drawable.letter_x,
            R.drawable.letter_y,
            R.drawable.letter_z,
    };

    /**
     * Index i is one theme across all three arrays, so the arrays must keep the same length and
     * order; a new theme goes into each.
     */
    public static int[] button_selector = {
            R.drawable.key_selector_0, R.drawable.key_selector_1, R.drawable.key_selector_2};

    public static int[] button_call_selector = {
            R.drawable.call_selector_0, R.drawable.call_selector_1, R.drawable.call_selector_2};

    /**
     * Colour resource ids, not colours; resolve them through getResources().getColor.
     */
    public static int[] button_txt_color = {
            R.color.key_text_0, R.color.key_text_1, R.color.key_text_2};
}
