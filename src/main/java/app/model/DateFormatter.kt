/*
 * Converts between stored text and model values. Dates become minute-precision UTC strings or
 * file-name stamps, and ingredient, instruction and string lists become Gson JSON. These helpers
 * back the Room TypeConverter methods at the end, which pass null through unchanged.
 */
package app.model

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateFormatter {
    @JvmStatic
    fun formatIsoDate( date: Date ): String {
        // A new SimpleDateFormat is built per call because instances are not thread-safe. Seconds
        // are dropped, so formatting and then parsing with parseUtcDate truncates a date to the
        // whole minute; 'Z' is a literal letter, made accurate by the UTC zone set next.
        val f = SimpleDateFormat( "yyyy-MM-dd'T'HH:mm'Z'", Locale.getDefault() )
        f.timeZone = TimeZone.getTimeZone( "UTC" )
        return f.format(date)
    }

    @JvmStatic
    fun formatFileStamp( date: Date ): String {
        // Digits and an underscore only, down to milliseconds, in UTC, so the result can go into a
        // file name.
        val f = SimpleDateFormat( "yyyyMMdd_HHmmssSSS", Locale.getDefault() )
        f.timeZone = TimeZone.getTimeZone( "UTC" )
        return f.format(date)
    }

    /**
     * The TypeToken carries the element type, which Gson cannot recover from a bare List because
     * of erasure; the JSON text null gives back null despite the non-null return type.
     */
    @JvmStatic
    fun parseIngredientList( str: String ): List<IngredientEntity> =
            Gson().fromJson<List<IngredientEntity>>(
                    str,
                    object : TypeToken<List<IngredientEntity?>?>() {}.type )

    @JvmStatic
    fun parseInstructionList( str: String ): List<InstructionEntity> =
            Gson().fromJson<List<InstructionEntity>>(
                    str,
                    object : TypeToken<List<InstructionEntity?>?>() {}.type )

    @JvmStatic
    fun parseStringList( str: String ): List<String> =
            Gson().fromJson<List<String>>(
                    str,
                    object : TypeToken<List<String?>?>() {}.type )



    @JvmStatic
    fun parseUtcDate( utc: String ): Date {
        val f =  SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.getDefault())
        f.timeZone = TimeZone.getTimeZone( "UTC" )
        // parse throws ParseException on text that does not match the pattern.
        return f.parse( utc)!!

    }




    @JvmStatic
    fun ingredientsToJson( list: List<IngredientEntity> ): String = Gson().toJson( list )
    @JvmStatic
    fun instructionsToJson( list: List<InstructionEntity> ): String = Gson().toJson( list )
    @JvmStatic
    fun stringsToJson( list: List<String> ): String = Gson().toJson( list )

    // Room's column converters: the date as formatIsoDate's text, the lists as JSON; null stays null.
    @TypeConverter
    fun dateToString( date: Date? ): String? = date?.let { formatIsoDate(it) }
    @TypeConverter @JvmStatic
    fun stringToDate( str: String? ): Date? = str?.let { parseUtcDate(it) }
    @TypeConverter @JvmStatic
    fun ingredientsToString( list: List<IngredientEntity>? ): String? = list?.let { ingredientsToJson(it) }
    @TypeConverter @JvmStatic
    fun stringToIngredients( str: String? ): List<IngredientEntity>? = str?.let { parseIngredientList(it) }
    @TypeConverter @JvmStatic
    fun instructionsToString( list: List<InstructionEntity>? ): String? = list?.let { instructionsToJson(it) }
    @TypeConverter @JvmStatic
    fun stringToInstructions( str: String? ): List<InstructionEntity>? = str?.let { parseInstructionList(it) }
    @TypeConverter @JvmStatic
    fun stringListToString( list: List<String>? ): String? = list?.let { stringsToJson(it) }
    @TypeConverter @JvmStatic
    fun stringToStringList( str: String? ): List<String>? = str?.let { parseStringList(it) }

}
