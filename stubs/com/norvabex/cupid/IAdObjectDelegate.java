/* Stand-in for the Cupid ad SDK (com.norvabex.cupid), which no registry serves: the SDK's Java types that its facade (Cupid, CupidJni) names. Without its native library the facade answers no ad. */
package com.norvabex.cupid;

/** What the native SDK calls back with ads; it never calls without its library. */
public interface IAdObjectDelegate {
}
