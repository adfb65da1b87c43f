/*
 * Holds the input of one face detection: a base64 image, a scenario name, process parameters and a
 * caller tag. Every field is set once in the constructor and the getters return the stored values
 * as given.
 */
package detection;

import model.ProcessParam;

/**
 * Input of FaceSdk.processRequest: a base64 image with a scenario or process parameters.
 */
public class DetectRequest {
    private final String image;
    private final String scenario;
    private final ProcessParam processParam;
    private final String tag;

    public DetectRequest(String image, String scenario, ProcessParam processParam, String tag) {
        this.image = image;
        this.scenario = scenario;
        this.processParam = processParam;
        this.tag = tag;
    }

    public String getImage() {
        return image;
    }

    public String getScenario() {
        return scenario;
    }

    public ProcessParam getProcessParam() {
        return processParam;
    }

    public String getTag() {
        return tag;
    }
}
