package hessian;

import java.io.Serializable;

/**
 * The video handed to the cast (qimo) module to play on a TV, carried as Serializable in player
 * and cast beans; none of them reads its keys.
 */
public class Qimo implements Serializable {
    private static final long serialVersionUID = 1L;
}
