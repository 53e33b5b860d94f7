// Stand-in for the image-zoom library's tap listener: b() is called on a single tap on the image.
package a.a.a.a;

public interface i {

    void b();
}
