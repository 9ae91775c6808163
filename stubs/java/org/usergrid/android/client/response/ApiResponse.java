// Stands in for the Usergrid Android client's ApiResponse.
package org.usergrid.android.client.response;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.usergrid.android.client.entities.Entity;
import org.usergrid.android.client.entities.User;

/** Typed fields the client reads; every other top-level key is kept in getProperties() and written back by toString(). */
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ApiResponse {
	@JsonProperty("access_token")
	private String accessToken;
	/**
	 * The Usergrid response also has a typed error_description; here that key reaches only
	 * getProperties().
	 */
	private String error;
	private String cursor;
	private List<Entity> entities;
	private User user;
	@JsonIgnore
	private Map<String, JsonNode> properties = new LinkedHashMap<String, JsonNode>();

	@JsonAnySetter
	public void setProperty(String name, JsonNode value) {
		properties.put(name, value);
	}

	@JsonAnyGetter
	public Map<String, JsonNode> getProperties() {
		return properties;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getError() {
		return error;
	}

	public String getCursor() {
		return cursor;
	}

	public User getUser() {
		return user;
	}

	public List<Entity> getEntities() {
		return entities;
	}

	public int getEntityCount() {
		return entities == null ? 0 : entities.size();
	}

	public Entity getFirstEntity() {
		return getEntityCount() > 0 ? entities.get(0) : null;
	}

	public Entity getLastEntity() {
		return getEntityCount() > 0 ? entities.get(entities.size() - 1) : null;
	}

	@Override
	public String toString() {
		return new ObjectMapper().valueToTree(this).toString();
	}
}
