/*
 * Nests TokenInfo, which passes its four values unchanged to StyleTokens.TokenInfo.
 */
package token

import app.style.StyleTokens

class ThemeToken {
    class TokenInfo(cssName: String?, key: String?, group: String?, themeName: String?) :
        StyleTokens.TokenInfo(cssName, key, group, themeName)
}
