/*
 * Long.toHexString reads the key as unsigned, so negative keys give sixteen hex digits.
 */
package strings

/**
 * The code names its own strings by numeric keys. Nothing here decodes them: decode gives an opaque token made from
 * the key itself, the same token for the same key.
 */
object StringDecoder {
    fun decode(key: Long): String = "s" + java.lang.Long.toHexString(key)
}
