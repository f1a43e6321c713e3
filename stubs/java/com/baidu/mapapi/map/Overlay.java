// Stand-in for the Baidu map SDK's overlay type: what a map view holds in its overlay list.
package com.baidu.mapapi.map;

public class Overlay {
}
