package com.android.launcher3.allapps;

import com.android.launcher3.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A section of the A-Z index: its title and the grid position it scrolls to.
 */
public class FastScrollSection {

    public final String title;
    public final Target target;

    FastScrollSection(String title, int position) {
        this.title = title;
        target = new Target(position);
    }

    /**
     * One section per first letter or digit of the sorted apps, at the first app that has it;
     * titles starting otherwise share one "#" section.
     */
    public static List<FastScrollSection> sectionsOf(List<AppInfo> apps) {
        List<FastScrollSection> sections = new ArrayList<>();
        String last = null;
        for (int i = 0; i < apps.size(); i++) {
            String title = apps.get(i).title.toString();
            String letter = title.length() > 0 && Character.isLetterOrDigit(title.codePointAt(0))
                    ? new String(Character.toChars(Character.toUpperCase(title.codePointAt(0)))) : "#";
            if (!letter.equals(last)) {
                sections.add(new FastScrollSection(letter, i));
                last = letter;
            }
        }
        return sections;
    }

    /**
     * The grid item a section starts at.
     */
    public static class Target {

        public final int position;

        Target(int position) {
            this.position = position;
        }
    }
}
