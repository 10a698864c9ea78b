/*
 * Converts a DynamicField to and from its JSON object for Gson. Reading takes the type and
 * validation strings, treats a missing or JSON-null one as empty, parses the validation rules
 * first and passes them to the type parser. Writing emits the stored definition strings rather
 * than the parsed forms, so a field that is read and written again keeps its original strings.
 */
package it.quanolio.shopping.api.model.demographics

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import it.quanolio.shopping.ui.demographics.parser.InputFieldTypeParser
import it.quanolio.shopping.ui.demographics.parser.ValidationRuleParser
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.lang.reflect.Type

/**
 * Reads and writes a DynamicField as {"key", "value", "type", "validation"}. The type and
 * validation strings are parsed on reading; a missing validation means no rules.
 */
class DynamicFieldSerializer : KoinComponent, JsonSerializer<DynamicField>, JsonDeserializer<DynamicField> {

    /**
     * Koin's inject() resolves lazily, on first use, so Koin must be started before the first
     * deserialize call.
     */
    private val parseType: InputFieldTypeParser by inject()
    private val parseValidation: ValidationRuleParser by inject()

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): DynamicField {
        val jsonObject = json.asJsonObject
        val typeDefinition = jsonObject.getStringOrNull(TYPE) ?: ""
        val validationDefinition = jsonObject.getStringOrNull(VALIDATION) ?: ""
        // Parsed before the type, because parseType receives these rules.
        val validationRules = parseValidation(validationDefinition)
        return DynamicField(
            key = jsonObject[KEY].asString,
            value = jsonObject.getStringOrNull(VALUE),
            type = parseType(typeDefinition, validationRules),
            validationRules = validationRules,
            typeDefinition = typeDefinition,
            validationDefinition = validationDefinition,
        )
    }

    /**
     * A null value is added as a JSON null.
     */
    override fun serialize(
        src: DynamicField,
        typeOfSrc: Type?,
        context: JsonSerializationContext?,
    ): JsonElement = JsonObject().apply {
        addProperty(KEY, src.key)
        addProperty(VALUE, src.value)
        addProperty(TYPE, src.typeDefinition)
        addProperty(VALIDATION, src.validationDefinition)
    }

    /**
     * Gives null both for a missing key and for an explicit JSON null.
     */
    private fun JsonObject.getStringOrNull(field: String): String? =
        get(field)?.takeUnless { it.isJsonNull }?.asString

    private companion object {
        const val KEY = "key"
        const val VALUE = "value"
        const val TYPE = "type"
        const val VALIDATION = "validation"
    }
}
