// Stands in for the Usergrid Android client's Entity.
package org.usergrid.android.client.entities;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonValue;
import org.codehaus.jackson.node.JsonNodeFactory;
import org.codehaus.jackson.node.ObjectNode;

/** All fields of the entity as read from the server; serializes back to the same flat JSON object. */
@JsonAutoDetect(getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE)
public class Entity {
	private final ObjectNode json = JsonNodeFactory.instance.objectNode();

	@JsonAnySetter
	public void setProperty(String name, JsonNode value) {
		json.put(name, value);
	}

	@JsonValue
	public ObjectNode getJson() {
		return json;
	}

	protected String getText(String name) {
		return json.path(name).getTextValue();
	}

	public UUID getUuid() {
		String uuid = getText("uuid");
		return uuid == null ? null : UUID.fromString(uuid);
	}

	/** A new map of the fields other than uuid and type. */
	public Map<String, JsonNode> getProperties() {
		Map<String, JsonNode> properties = new LinkedHashMap<String, JsonNode>();
		for (Iterator<Map.Entry<String, JsonNode>> it = json.getFields(); it.hasNext();) {
			Map.Entry<String, JsonNode> e = it.next();
			if (!"uuid".equals(e.getKey()) && !"type".equals(e.getKey()))
				properties.put(e.getKey(), e.getValue());
		}
		return properties;
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
