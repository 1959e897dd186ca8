/* Stand-in for the Cupid ad SDK (com.norvabex.cupid), which no registry serves: the SDK's Java types that its facade (Cupid, CupidJni) names. Without its native library the facade answers no ad. */
package com.norvabex.cupid.model;

/** The episode (video) that ads are asked for. */
public class CupidEpisodeParam {
}
