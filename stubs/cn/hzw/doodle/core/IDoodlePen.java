// Stand-in for the Doodle library (cn.hzw.doodle, not served): a kind of pen.
package cn.hzw.doodle.core;

public interface IDoodlePen {
}
