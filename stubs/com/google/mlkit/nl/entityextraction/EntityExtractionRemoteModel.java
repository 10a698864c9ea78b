// Stand-in for ML Kit's com.google.mlkit.nl.entityextraction.EntityExtractionRemoteModel
// (com.google.mlkit:entity-extraction is not served). Written from the project's callers only: a remote
// model named by its model identifier, built with Builder(identifier).build().
package com.google.mlkit.nl.entityextraction;

import com.google.mlkit.common.model.RemoteModel;
import com.google.mlkit.common.sdkinternal.ModelType;

public class EntityExtractionRemoteModel extends RemoteModel {

    private final String modelIdentifier;

    private EntityExtractionRemoteModel(String modelIdentifier) {
        super(modelIdentifier, null, ModelType.ENTITY_EXTRACTION);
        this.modelIdentifier = modelIdentifier;
    }

    public String getModelIdentifier() {
        return modelIdentifier;
    }

    public static class Builder {
        private final String modelIdentifier;

        public Builder(String modelIdentifier) {
            this.modelIdentifier = modelIdentifier;
        }

        public EntityExtractionRemoteModel build() {
            return new EntityExtractionRemoteModel(modelIdentifier);
        }
    }
}
