// Replacement written for this project for the maker's utility library.
package zenvizo.util;

/** The @ClassVersion history of one class; the version is the number of releases. */
public class ClassVersionBean extends VersionBean {

    private String[] date;
    private String[] reason;

    /** null when the class has no @ClassVersion. */
    public static ClassVersionBean createClassVersionBean(Class cl) {
        ClassVersion cv = (ClassVersion) cl.getAnnotation(ClassVersion.class);
        if (cv == null)
            return null;
        ClassVersionBean bean = new ClassVersionBean();
        bean.setName(cl.getName());
        bean.setDate(cv.date());
        bean.setReason(cv.reason());
        bean.setVersion(cv.date().length);
        return bean;
    }

    public String[] getDate() {
        return date;
    }

    public void setDate(String[] date) {
        this.date = date;
    }

    public String[] getReason() {
        return reason;
    }

    public void setReason(String[] reason) {
        this.reason = reason;
    }

    /** The name and release count, then one line per release. */
    public String toString() {
        StringBuilder sb = new StringBuilder(getName()).append(" (").append(getVersion()).append(")\n");
        for (int i = 0; date != null && i < date.length; i++)
            sb.append('\t').append(i + 1).append('\t').append(date[i]).append('\t')
                .append(reason != null && i < reason.length ? reason[i] : "").append('\n');
        return sb.toString();
    }
}
