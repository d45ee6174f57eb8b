// Stand-in for Snap Login Kit (sign-in), which no registry serves.
package com.snap.loginkit.exceptions

class LoginException(message: String) : Exception(message)
