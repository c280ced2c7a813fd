package app.core;

import g.o_2;
import g.q_2;

import java.util.HashMap;
import java.util.Map;

public class GameAssets implements r1.b_2 {

    public static GameAssets instance;

    public boolean active = true;
    public boolean ready = true;
    public q_2 graphics = o_2.q.q();

    public s.d_2 resolver;
    public HashMap<String, v.a_2> managedSkins = new HashMap<>();

    public boolean pending = false;
    public e3.c_2<v.b_2> listeners = new e3.c_2<>();

    public static GameAssets getInstance() {
        if (instance == null) {
            instance = new GameAssets();
            o_2.q.i(instance);
        }
        return instance;
    }

    public GameAssets() {
        if (g.h_2.a.getType() == g.a_2.a_3.Desktop){
            resolver = new s.d_2(new t.e_2() {
                public String basePath = g.h_2.e.d();

                @Override
                public i0.a_2 a(String fileName) {
                    return new i0.a_2(basePath + "/resource/" + fileName);
                }
            });
        } else {
            resolver = new s.d_2();
        }
    }

    @Override
    public void a(float delta) {
        if (pending) {
            pending = !resolver.r0();
        }
    }

    public void dispose2() {
        try {
            resolver.dispose();
            for (Map.Entry<String, v.a_2> entry : managedSkins.entrySet()) {
                v.a_2 value = entry.getValue();
                value.dispose();
            }
            instance = null;
        } catch (Exception e) {
        }
    }
}
