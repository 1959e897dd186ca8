package app.style

/** Names a design token: the css class, the token, its group and the theme it is read from. */
open class StyleTokens {
    open class TokenInfo(val cssName: String?, val key: String?, val group: String?, val themeName: String?)
}
