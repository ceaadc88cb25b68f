// Stand-in for the host mod: skeleton.
package com.dragonminez.common.config;

public class FormConfig {
}
