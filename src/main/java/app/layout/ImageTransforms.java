package app.layout;

import app.ui.recycler.ViewUtils;

public final class ImageTransforms {

    public static final ImageTransforms instance = new ImageTransforms();

    private ImageTransforms() {}

    public final O4.h_2 getOptions(int radius)
    {
        w4.m_2 sample1 = new F4.k_2();
        return applyTransform(sample1, radius);
    }

    public final O4.h_2 applyTransform(w4.m_2 sample, int radius)
    {
        O4.a_2 options = new O4.h_2().t0(sample, new F4.E_2(ViewUtils.dpToPx(radius)));
        return (O4.h_2) options;
    }
}
