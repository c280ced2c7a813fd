package app.core;

import app.loader.n_2;
import app.loader.o_2;

import x0.m_2;

import y0.p_2;

public class ModelLoader extends n_2<p_2, o_2.a_2> {

    public p_2.d_2 loadedData;
    public String basePath;

    public ModelLoader(t.e_2 resolver) {
        super(resolver);
    }

    @Override
    public e3.c_2<s.a_2> a(String fileName, i0.a_2 file,
                           o_2.a_2 parameter) {
        basePath = fileName.substring(0, fileName.lastIndexOf('/') + 1);
        i0.a_2 baseFile = new i0.a_2(basePath);
        if (parameter != null)
            loadedData = new p_2.d_2(file, baseFile, parameter.b);
        else {
            loadedData = new p_2.d_2(file, baseFile, false);
        }
        e3.c_2<s.a_2> dependencies = new e3.c_2<>();
        for (p_2.d_2.a_2 page : loadedData.a()) {
            t.p_2.b_2 params = new t.p_2.b_2();
            params.b = page.f;
            params.c = page.e;
            params.f = page.g;
            params.g = page.h;
            String depName = basePath.concat(page.a.m());
            dependencies.a(new s.a_2<>(depName, m_2.class, params));
        }
        return dependencies;
    }

    @Override
    public p_2 c(s.d_2 assets, String fileName, i0.a_2 file, o_2.a_2 parameter) {
        for (p_2.d_2.a_2 page : loadedData.a()) {
            page.b = assets.O(page.a.p().replaceAll("\\\\", "/"), m_2.class);
        }
        return new p_2(loadedData);
    }
}
