package shape;

/**
 * One pooled shape description; ShapeBeanPool creates them empty for the pool to hand out.
 */
public class ShapeBean {
}
