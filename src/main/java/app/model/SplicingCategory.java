package app.model;

/** A tab of the splicing shop: the templates for a given number of images. */
public enum SplicingCategory {
    count
}
