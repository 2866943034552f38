/*
 * Lists the drawer rows as NavMenuItem values, in display order.
 */
package unnamed

/**
 * The drawer's rows, in their order. Only the dark-side row carries a switch.
 */
object NavMenuItems {

    @JvmField
    val ITEMS: List<NavMenuItem> = listOf(
        NavMenuItem(R.id.nav_sync, R.string.nav_sync, android.R.drawable.ic_popup_sync),
        NavMenuItem(R.id.nav_settings, R.string.nav_settings, android.R.drawable.ic_menu_preferences),
        NavMenuItem(R.id.nav_settings_new, R.string.nav_settings_new, android.R.drawable.ic_menu_more),
        NavMenuItem(R.id.nav_rate_app, R.string.nav_rate_app, android.R.drawable.btn_star_big_off),
        NavMenuItem(R.id.nav_about, R.string.nav_about, android.R.drawable.ic_menu_info_details),
        NavMenuItem(R.id.nav_dark_side, R.string.nav_dark_side, android.R.drawable.ic_menu_view, visible = true)
    )
}
