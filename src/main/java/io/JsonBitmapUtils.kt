/*
 * Converts between Android images, base64 text and org.json values, and adapts CallbackBase
 * results into JSON strings for a ResultCallback. Outgoing images go from Bitmap to JPEG bytes to
 * base64, and incoming base64 goes back to bytes and then to a Bitmap or a density-scaled
 * BitmapDrawable. Raw HashMap and ArrayList arguments become JSONObject and JSONArray through two
 * private helpers that call each other, and unwrapValue applies them to one argument by index. The
 * three callback factories work the same way: on success they convert the result with the given
 * JsonConverter and pass its string form to callback.success, or null when there is no converter,
 * and they forward errors unchanged.
 */
package io

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.util.Base64
import callback.CallbackBase
import java.io.ByteArrayOutputStream
import org.json.JSONArray
import org.json.JSONObject
import app.records.ListResult

// Accepts both plain base64 and "data:" URIs, where the payload follows the first comma
fun decodeBase64(utils: String?): ByteArray? {
    return if (utils != null) Base64.decode(if (utils.contains("data:"))utils.substringAfter(',') else utils,Base64.NO_WRAP) else null
}

/**
 * Compresses to JPEG at quality 100, then base64-encodes the bytes without line breaks, so the
 * text fits in a JSON string; a null bitmap gives null.
 */
fun encodeBitmap(bitmap: Bitmap?):String? {
    if (bitmap == null) return null
    val byteArrayOutputStream = ByteArrayOutputStream()
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
    val byteArray = byteArrayOutputStream.toByteArray()
    return encodeBase64(byteArray)
}

fun encodeBase64(buffer: ByteArray?):String? {
    // NO_WRAP leaves out newlines and matches the flag decodeBase64 uses, so this output decodes
    // there.
    return if (buffer != null) Base64.encodeToString(buffer, Base64.NO_WRAP) else null
}

fun decodeBitmap(utils: String?): Bitmap? {
    if (utils == null){
        return null
    }
    // utils is non-null at this point, so decodeBase64 takes its decoding branch.
    val bs = decodeBase64(utils)!!
    val options  = BitmapFactory.Options()
    // RGB_565 stores 2 bytes per pixel instead of the 4 bytes of the default ARGB_8888, which
    // halves memory and drops alpha.
    options.inPreferredConfig = Bitmap.Config.RGB_565
    val decodedByte = BitmapFactory.decodeByteArray(bs,0,bs.size,options)
    // The shrink factor is the share of 5,000,000 bytes: 20,000,000 bytes gives 4, and each side is
    // divided by its square root, 2, so the pixel count drops by about 4.
    val compressionFactor = decodedByte.byteCount/5000000.0
    // Bitmaps above 5,000,000 bytes are scaled down on both axes
    return if (decodedByte.byteCount > 5000000){
        // Example: a 2000×1500 image at 2 bytes per pixel is 6,000,000 bytes, which gives a factor
        // of 1.2 with a square root of about 1.095, so the result is 1825×1369, about 4,996,850
        // bytes; filter false skips bilinear filtering.
        Bitmap.createScaledBitmap(decodedByte,
                (decodedByte.width/ Math.sqrt(compressionFactor)).toInt(),
                (decodedByte.height/(Math.sqrt(compressionFactor))).toInt(),
                false)
    } else {
        decodedByte
    }
}

/**
 * Each side is multiplied by the screen density, so a 100×50 image on a density 2.0 screen becomes
 * 200×100 pixels; unlike decodeBitmap, this uses the default config and has no size cap.
 */
fun decodeDrawable(utils: String?,context: Context):BitmapDrawable? {
    if (utils == null) return null
    val bs = decodeBase64(utils)!!
    val bitmap = BitmapFactory.decodeByteArray(bs,0,bs.size)
    val density = context.resources.displayMetrics.density
    val width = (bitmap.width*density).toInt()
    val height = (bitmap.height*density).toInt()
    return BitmapDrawable(context.resources,Bitmap.createScaledBitmap(bitmap,width,height,false))
}

/**
 * Elements are added at their own index in order, so the array keeps the JSON order; a null
 * receiver gives null.
 */
fun JSONArray?.toStringArray(): Array<String>? {
    if (this != null){
        val list = ArrayList<String>()
        this.forEachIndexed<String>(  { index, any ->
            list.add(index,any)
        })
        return list.toTypedArray()
    }
    return null
}

/**
 * Null elements are skipped, so the JSONArray can be shorter than the list; every other element
 * goes through generator.convert.
 */
fun List<*>?.toJsonArray(generator: JsonConverter): JSONArray? {

    if (this == null){
        return null
    }
    val jsonArray = JSONArray()
    for (i in this){
        if (i != null){
            jsonArray.put(generator.convert(i))
        }
    }
    return jsonArray
}

fun JSONArray?.toList(generator: ObjectConverter): List<Any?>? {
    if (this == null) return null
    val list = ArrayList<Any?>()
    // getJSONObject throws JSONException for any element that is not a JSONObject; converter
    // results, including null, are kept in order.
    for (i in 0 until this.length()){
        list.add(generator.convert(this.getJSONObject(i)))
    }
    return list
}

fun Array<Any?>?.toJsonArray():JSONArray? {
    if (this == null) return null
    val array = JSONArray()
    for (i in this.indices){
        // put with an explicit index keeps each element at its position; nested maps or lists are
        // put unchanged, not converted.
        array.put(i,this[i])
    }
    return array
}

@Suppress("UNCHECKED_CAST")
fun <T> JSONArray.forEachIndexed(action: (Int, T) -> Unit) {
    for (index in 0 until length()){
        // The cast to T is unchecked and erased, so a wrong T shows up only where the caller uses
        // the value.
        action(index,get(index) as T)
    }
    return
}

@Suppress("UNCHECKED_CAST")
fun <T> JSONObject.forEachKey(action: (String, T) -> Unit) {
    // Keys are visited in whatever order keys() returns, and values get the same unchecked cast as
    // in forEachIndexed.
    for (key in keys()){
        action(key,get(key) as T)
    }
    return
}


/**
 * Maps and lists nested to any depth become JSON through recursion with arrayListToJsonArray; a
 * key that is not a String throws ClassCastException.
 */
private fun hashMapToJsonObject(obj: HashMap<*, *>?): JSONObject? {
    if (obj == null) return null
    val json = JSONObject()
    obj.entries.forEach {
        val key = it.key
        // A null value is stored as JSON null, since put with null would drop the key.
        val value = it.value ?: JSONObject.NULL
        // Class equality is exact, so subclasses such as LinkedHashMap take the else branch and
        // are put unchanged.
        val classObj = value::class.java
        when (classObj) {
            hashMapClass -> {
                json.put(key as String, hashMapToJsonObject(value as HashMap<*, *>))
            }
            arrayListClass -> {
                json.put(key as String, arrayListToJsonArray(value as ArrayList<*>))
            }
            else -> {
                json.put(key as String, value)
            }
        }
    }
    return json
}

private fun arrayListToJsonArray(obj: ArrayList<*>?): JSONArray? {
    if (obj == null) return null
    val array = JSONArray()
    obj.indices.forEach {
        // A null element is put as null; only an exact HashMap or ArrayList is converted.
        val classObj = obj[it]?.javaClass
        when (classObj) {
            hashMapClass -> {
                array.put(hashMapToJsonObject(obj[it] as HashMap<*, *>))
            }
            arrayListClass -> {
                array.put(arrayListToJsonArray(obj[it] as ArrayList<*>))
            }
            else -> {
                array.put(obj[it])
            }
        }
    }
    return array
}

/**
 * The helpers and unwrapValue compare against these classes with ==, so only these exact classes
 * match.
 */
private val hashMapClass = HashMap::class.java
private val arrayListClass  = ArrayList::class.java


fun jsonObjectCallback(callback: ResultCallback, converter: JsonConverter?): CallbackBase<Any?> = object : CallbackBase<Any?>() {
    override fun onSuccess(result: Any?) {
        // A null converter, or a converter that returns null, sends null to callback.success.
        val strResult =
                converter?.convert(result)?.toString()
        callback.success(strResult)
    }

    override fun onError(s: String) {
        callback.error(s)
    }
}

fun listJsonCallback(callback: ResultCallback, converter: JsonConverter?): CallbackBase<List<*>?> = object : CallbackBase<List<*>?>(){
    override fun onSuccess(result: List<*>?) {
        var strResult: String? = null
        // Without a converter strResult stays null; a null result list also yields null through
        // the nullable toJsonArray receiver.
        converter?.let {
            strResult = result.toJsonArray(it)?.toString()
        }
        callback.success(strResult)
    }

    override fun onError(s: String) {
        callback.error(s)
    }
}

fun resultJsonCallback(callback: ResultCallback,converter: JsonConverter?):CallbackBase<ListResult<*>?> = object : CallbackBase<ListResult<*>?>() {
    override fun onSuccess(result: ListResult<*>?) {
        val strResult: String? =
                result.let {
                    // Only result.items() is serialized into a JSONArray; a null result or a null
                    // converter yields null.
                    converter?.let { converter ->
                        it?.items().toJsonArray(converter)?.toString()
                    }
                }
        callback.success(strResult)
    }

    override fun onError(s: String) {
        callback.error(s)
    }
};

// Nested HashMap and ArrayList values become JSONObject and JSONArray, anything else is returned as is
fun unwrapValue(args: ArrayList<*>, index: Int): Any? {
    // A null element at index is returned as null.
    return when (args[index]?.javaClass){
        hashMapClass -> {
            hashMapToJsonObject(args[index] as HashMap<*, *>?)
        }
        arrayListClass  -> {
            arrayListToJsonArray(args[index] as ArrayList<*>?)
        }
        else -> {
            args[index]
        }
    }
}

fun argsAsArrayList(args: Any): ArrayList<*> {
    // Only the ArrayList type is checked, not the element types, so any other argument type throws
    // ClassCastException.
    return args as ArrayList<*>
}
