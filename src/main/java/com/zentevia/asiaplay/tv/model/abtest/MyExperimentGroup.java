/*
 * Pairs an experiment id with its Experiment and the Group picked within it for A/B testing. The
 * constructor stores all three arguments unchecked, and each is reachable both as a public field
 * and through its getter.
 */
package com.zentevia.asiaplay.tv.model.abtest;

import com.zentevia.asiaplay.cloud.model.expmodel.Experiment;
import com.zentevia.asiaplay.cloud.model.expmodel.Group;

/**
 * Experiment 的 ab testing group
 */
public class MyExperimentGroup {
    public String mExperimentId;
    public Experiment mExperiment;
    public Group mGroup;

    public MyExperimentGroup(String experimentId, Experiment experiment, Group group) {
        mExperimentId = experimentId;
        mExperiment = experiment;
        mGroup = group;
    }

    public Experiment getExperiment() {
        return mExperiment;
    }

    public String getExperimentId() {
        return mExperimentId;
    }

    public Group getGroup() {
        return mGroup;
    }
}
