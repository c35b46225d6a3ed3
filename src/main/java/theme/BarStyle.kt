package theme

/** How the system bar icons are drawn over a bar colour: Default picks from the colour's brightness. */
enum class BarStyle {
    Default,
    Light,
    Dark,
}
