package parser;

/**
 * The user-info answer read by LoginManager's info fetch: a CodeFilter in its user-info mode.
 */
public class ResponseFilter extends CodeFilter {

    public ResponseFilter() {
        super(0);
    }
}
