package config;

/** Where the common parameters come from when the app gives no ParameterDelegate. */
public interface ParamSource extends ParameterDelegate {
}
