package keep

/** Marks what must keep its name (read by reflection or serialization). */
@Retention(AnnotationRetention.BINARY)
annotation class KeepAnnotation
