package it.quanolio.shopping.api.model.demographics

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * The value of a "children" profile field. It travels as the field's value string, holding this
 * object as JSON: {"has_children": true, "children": [{"name": …, "birth_date": "yyyy-MM-dd"}]}.
 */
data class Children(
    val hasChildren: Boolean,
    val children: List<Child> = emptyList(),
) {
    companion object {
        private val gson: Gson = GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create()

        fun serialize(children: Children): String = gson.toJson(children)

        fun deserialize(value: String): Children = gson.fromJson(value, Children::class.java)
    }
}
