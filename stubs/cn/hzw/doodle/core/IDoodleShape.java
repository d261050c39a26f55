// Stand-in for the Doodle library (cn.hzw.doodle, not served): the shape a pen stroke takes.
package cn.hzw.doodle.core;

public interface IDoodleShape {
}
