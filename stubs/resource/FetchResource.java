package resource;

/**
 * Stand-in for the animation player's resource hook (com.iqiyi.animplayer), which no registry
 * serves: the host's supplier of images and texts for the mixed frames of an effect. The
 * stand-in player draws no mixed frames, so it only keeps the hook it is handed.
 */
public interface FetchResource {
}
