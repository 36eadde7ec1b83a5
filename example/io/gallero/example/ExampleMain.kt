package io.gallero.example

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Runs the example app under Robolectric: `mvn -B -q test -Dtest=ExampleMain -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApplication::class)
class ExampleMain {

    @Test
    fun start() {
        // ExampleApplication.onCreate has run by now.
    }
}
