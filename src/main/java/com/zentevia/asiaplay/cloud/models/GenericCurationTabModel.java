/*
 * A plain holder, with no methods or parcel support, for one curation tab: its text, an optional
 * call to action, its genre, its curations and its images. The two nested classes group the
 * action's fields and the four title posters for focused and unfocused states on mobile and TV.
 */
package com.zentevia.asiaplay.cloud.models;

import java.util.List;

public class GenericCurationTabModel {
    public String name;
    public String type;
    public int version;
    public String title;
    public String description;
    public GenericCurationCtaModel cta;
    public boolean split;
    public GenericCurationGenresModel genre;
    public List<GenericCurationModel> curationList;
    public GenericPosterModel titleImage;
    public List<GenericPostersModel> bannerList;
    public GenericCurationTabTitlePostersModel titleImages;

    public static class GenericCurationCtaModel {
        public String type;
        public String actionTitle;
        public String action;
        public String actionUrl;
    }

    public static class GenericCurationTabTitlePostersModel {
        public GenericPosterModel mobileFocused;
        public GenericPosterModel mobileUnfocused;
        public GenericPosterModel tvFocused;
        public GenericPosterModel tvUnfocused;
    }
}
