// Stand-in for the Paper server API, which can't be had here.
package org.bukkit;

import java.util.List;
import java.util.TreeMap;

/** Each block's states as "state=default,other values;...": null for items, "" for no states. */
public enum Material {
    AIR(""), STONE(""), SPAWNER(""), DEBUG_STICK(null),
    WHEAT("age=0,1,2,3,4,5,6,7"),
    OAK_SLAB("type=bottom,top,double;waterlogged=false,true"),
    OAK_STAIRS("facing=north,south,west,east;half=bottom,top;shape=straight,inner_left,inner_right,outer_left,outer_right;waterlogged=false,true"),
    TALL_GRASS("half=lower,upper"),
    CHEST("facing=north,south,west,east;type=single,left,right;waterlogged=false,true"),
    BELL("attachment=floor,ceiling,single_wall,double_wall;facing=north,south,west,east;powered=false,true"),
    CONDUIT("waterlogged=true,false");

    public final TreeMap<String, List<String>> states;

    Material(String table) {
        states = table == null ? null : new TreeMap<>();
        if (table != null && !table.isEmpty()) {
            for (String state : table.split(";")) {
                String[] nameValues = state.split("=");
                states.put(nameValues[0], List.of(nameValues[1].split(",")));
            }
        }
    }
}
