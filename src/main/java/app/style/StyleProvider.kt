package app.style

/** Resolves design tokens to their css value text. */
interface StyleProvider {
    fun getStyle(tokenInfo: StyleTokens.TokenInfo): String?

    fun resolveToken(tokenInfo: StyleTokens.TokenInfo): String? = getStyle(tokenInfo)
}
