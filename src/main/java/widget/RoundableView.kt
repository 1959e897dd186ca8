package widget

/** A view that clips itself to its background's rounded outline, even at a zero radius. */
interface RoundableView
