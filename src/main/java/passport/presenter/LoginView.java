package passport.presenter;

/** The page side of a login screen, that its LoginPresenter drives. */
public interface LoginView {
}
