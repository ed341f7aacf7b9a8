// Stand-in for the host's persistence library: what happens to a link when one of its ends is deleted.
package kotlinx.dnq.link

enum class OnDeletePolicy { CLEAR, CASCADE }
