/*
 * Two parallel tables indexed by brush type, the same index used by BrushEngine and BrushSettings.
 * iconIds gives the drawable for a type, and buttonIds gives the view id of its button in
 * brush_view. Both hold thirty entries in one order, so an index found by searching buttonIds for
 * a clicked id selects the matching icon and engine. Adding or reordering a type means changing
 * both arrays and BrushEngine's numeric cases together.
 */
package icons;

import com.welberel.telritia.R;

/** Per brush type (0-29): its icon and its button in brush_view. */
public final class BrushIcons {
    /**
     * BrushEngine's filled-style types, 0, 2, 8-11, 14 and 27-29, are the calligraphy, fill, stamp
     * and filled-shape entries here.
     */
    public static final int[] iconIds = {
            R.drawable.ic_brush_calligraphy, R.drawable.ic_brush_pen, R.drawable.ic_brush_fill,
            R.drawable.ic_brush_eraser, R.drawable.ic_brush_glow, R.drawable.ic_brush_inner_glow,
            R.drawable.ic_brush_air_brush, R.drawable.ic_brush_pencil, R.drawable.ic_brush_stamp1,
            R.drawable.ic_brush_stamp2, R.drawable.ic_brush_stamp3, R.drawable.ic_brush_stamp4,
            R.drawable.ic_brush_emboss, R.drawable.ic_brush_discrete, R.drawable.ic_brush_stamp5,
            R.drawable.ic_brush_dash_pen, R.drawable.ic_brush_flood_fill, R.drawable.ic_brush_rainbow,
            R.drawable.ic_brush_gradient, R.drawable.ic_brush_air_brush_balloon, R.drawable.ic_brush_line,
            R.drawable.ic_brush_dotted_line, R.drawable.ic_brush_rectangle, R.drawable.ic_brush_square,
            R.drawable.ic_brush_circle, R.drawable.ic_brush_air_brush_oval, R.drawable.ic_brush_air_brush_square,
            R.drawable.ic_brush_rectangle_fill, R.drawable.ic_brush_square_fill, R.drawable.ic_brush_circle_fill};

    /**
     * This array must keep the same length and order as iconIds.
     */
    public static final int[] buttonIds = {
            R.id.calligraphy_brush_button, R.id.pen_brush_button, R.id.fill_brush_button,
            R.id.eraser_brush_button, R.id.glow_brush_button, R.id.inner_glow_brush_button,
            R.id.air_brush_button, R.id.pencil_brush_button, R.id.stamp1_brush_button,
            R.id.stamp2_brush_button, R.id.stamp3_brush_button, R.id.stamp4_brush_button,
            R.id.emboss_brush_button, R.id.discrete_brush_button, R.id.stamp5_brush_button,
            R.id.dash_pen_brush_button, R.id.flood_fill_brush_button, R.id.rainbow_brush_button,
            R.id.gradient_brush_button, R.id.air_brush_balloon_button, R.id.line_brush_button,
            R.id.dotted_line_brush_button, R.id.rectangle_brush_button, R.id.square_brush_button,
            R.id.circle_brush_button, R.id.air_brush_oval_button, R.id.air_brush_square_button,
            R.id.rectangle_fill_brush_button, R.id.square_fill_brush_button, R.id.circle_fill_brush_button};
}
