// Stand-in for an SDK host component (only held).
package host

class HostComponent
