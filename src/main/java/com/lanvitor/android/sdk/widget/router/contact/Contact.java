/*
 * One phone-book entry with an index letter, "section", used for sorting. The constructor works
 * the section out from the trimmed name. A name starting with a two-character key or a
 * single-character key from the static maps takes its reading from that map; any other first
 * character goes through Unidecode.decode. The upper-cased first letter of the reading becomes the
 * section. Empty names, all-digit names, and names with no reading get '#'.
 */
package com.lanvitor.android.sdk.widget.router.contact;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import me.evnoria.unidecode.Unidecode;

public class Contact implements Comparable<Contact> {

    /**
     * An ArrayMap whose and() returns the map itself, so each static table is filled in one
     * chained expression.
     */
    static class MapBuilder<V> extends ArrayMap<String, V> {

        public MapBuilder<V> and(String key, V value) {
            super.put(key, value);
            return this;
        }
    }

    /**
     * Readings keyed by a name's first character; this map is checked before Unidecode.
     */
    private static MapBuilder<String> mutableMap = new MapBuilder<>();
    /**
     * Two-character prefixes, checked before the single-character table. A name starting with "尉迟"
     * gives "yu chi", so its section is 'Y'.
     */
    private static MapBuilder<String> doubleMutableMap = new MapBuilder<>();

    static {
        mutableMap.and("繁", "po")
                .and("区", "ou")
                .and("仇", "qiu")
                .and("单", "shan")
                .and("解", "xie")
                .and("查", "zha")
                .and("曾", "zeng")
                .and("秘", "bi")
                .and("乐", "yue")
                .and("重", "chong")
                .and("朴", "piao")
                .and("缪", "miao")
                .and("翟", "zhai")
                .and("折", "she")
                .and("黑", "he")
                .and("盖", "ge")
                .and("沈", "shen");

        doubleMutableMap.and("尉迟", "yu chi")
                .and("万俟", "mo qi");
    }


    /**
     * Marked transient, so Gson leaves id out when serialising or deserialising contacts.
     */
    private transient String id;
    private String name;
    /**
     * 联系人电话
     */
    private String phone;
    /**
     * 联系人电话，如果有多个使用逗号相连
     */
    private String phones;
    /**
     * 分组首字母
     */
    private char section;

    public Contact(String id, String name, String phone) {
        if (!TextUtils.isEmpty(name)) {
            name = name.trim();
        }

        this.id = id;
        this.name = name;
        this.phones = phone;
        // A name of only spaces trims to empty and also lands here. The phone string is then used
        // as the name, with section '#'.
        if (TextUtils.isEmpty(name)) {
            this.section = '#';
            this.name = phones;
        } else {
            if (TextUtils.isDigitsOnly(name)) {
                this.section = '#';
            } else {
                String py = null;
                for (String key : doubleMutableMap.keySet()) {
                    if (name.startsWith(key)) {
                        py = doubleMutableMap.get(key);
                    }
                }
                // For example, "曾小明" matches no two-character prefix, mutableMap gives "zeng", and
                // the section becomes 'Z'.
                String firstChar = name.substring(0, 1);
                if (TextUtils.isEmpty(py)) {
                    py = mutableMap.get(firstChar);
                    if (TextUtils.isEmpty(py)) {
                        py = Unidecode.decode(firstChar);
                    }
                }
                if (TextUtils.isEmpty(py)) {
                    this.section = '#';
                } else {
                    this.section = Character.toUpperCase(py.charAt(0));
                }
            }
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhones() {
        return this.phones;
    }

    public void setPhones(String phones) {
        this.phones = phones;
    }

    public char getSection() {
        return section;
    }

    public void setSection(char section) {
        this.section = section;
    }

    @Override
    public int compareTo(@NonNull Contact another) {
        // Compares by section character only, so contacts in the same section compare equal and
        // keep their relative order under a stable sort.
        return this.getSection() - another.getSection();
    }

    @Override
    public String toString() {
        return "{"
                + "name:'" + name + '\''
                + ", phones:'" + phones + '\''
                + ", section:" + section
                + '}';
    }
}
