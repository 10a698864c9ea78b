/*
 * Turns a search response JSON object into a SearchResult, mapping "group" to a SearchResultType
 * and each entry of "items" to a SearchSectionItem. The items are parsed by a separate Gson that
 * uses the inner deserializer. Both deserializers share parseResultType, so a bad type string
 * gives unknown instead of failing.
 */
package it.quanolio.shopping.api.search.deserializer

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import it.quanolio.shopping.api.search.model.SearchResult
import it.quanolio.shopping.api.search.model.SearchResultType
import it.quanolio.shopping.api.search.model.SearchSectionItem
import java.lang.reflect.Type

class SearchResponseDeserializer : JsonDeserializer<SearchResult> {

	/**
	 * A missing key makes asString throw on null, and a name outside the enum makes valueOf throw;
	 * both cases return unknown.
	 */
	private fun parseResultType(obj: JsonObject, key: String): SearchResultType {
		return try {
			SearchResultType.valueOf(obj[key].asString)
		} catch (e: Exception) {
			SearchResultType.unknown
		}
	}

	override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): SearchResult {
		val jsonObject = json.asJsonObject
		val items = jsonObject["items"].asJsonArray

		// The passed context is not used here: the array is turned back into a string and parsed
		// by a new Gson with SearchResultDeserializer registered.
		val typeToken = object: TypeToken<List<SearchSectionItem>>() {}.type
		val gsonBuilder = GsonBuilder().registerTypeAdapter(SearchSectionItem::class.java, SearchResultDeserializer())
			.create()

		val listItemType = gsonBuilder.fromJson<List<SearchSectionItem>>(
			items.toString(), typeToken
		)
		val group = parseResultType(jsonObject, "group")
		return SearchResult(group, listItemType)
	}

	// Parses single result model deserialization
	inner class SearchResultDeserializer : JsonDeserializer<SearchSectionItem> {
		override fun deserialize(
			json: JsonElement,
			typeOfT: Type,
			context: JsonDeserializationContext
		): SearchSectionItem {
			val jObject = json.asJsonObject
			val id = jObject["id"].asInt
			val name = jObject["title"].asString
			// The thumbnail is optional, so an absent key and a JSON null both give null.
			val thumbnail = if ((jObject["thumbnail"] != null) && !jObject["thumbnail"].isJsonNull) {
				jObject["thumbnail"].asString
			} else {
				null
			}
			return SearchSectionItem(
				id,
				parseResultType(jObject, "type"),
				name,
				thumbnail
			)
		}
	}
}
