/*
 * Holds a resource's id, version, url and result of type V, and clone gives a shallow copy.
 */
package app.resource

/**
 * 资源容器
 */
class Resource<V> : Cloneable {
    private var id: String? = null
    private var resVersion: ResVersion? = null
    private var url: String? = null
    private var result: V? = null

    @Suppress("UNCHECKED_CAST")
    public override fun clone(): Resource<V> {
        return super.clone() as Resource<V>
    }

    fun getResult(): V? {
        return result
    }

    /**
     * resParser and resRequest always print as null, since the class has no such fields.
     */
    override fun toString() =
        "Res(id='$id', resVersion=$resVersion, url=$url, resParser=${null}, resRequest=${null}, result=$result)"
}
